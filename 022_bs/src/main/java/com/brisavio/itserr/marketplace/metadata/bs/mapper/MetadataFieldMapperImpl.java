/*
 * Builds a client-side field update DTO from a request field DTO, property by property, through
 * the target's builder. Name, description, validation and mandatory are passed through as they
 * are, the vocabulary list is copied, and the field type is translated by a switch to the client
 * enum constant of the same name.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmType;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so MetadataMapper and other callers get this implementation
 * injected for MetadataFieldMapper.
 */
@Component
public class MetadataFieldMapperImpl implements MetadataFieldMapper {

    @Override
    public InputUpdateMetadataDmFieldDto fieldDtoToClientDto(InputUpdateMetadataFieldDto src) {
        // A null request yields null rather than an empty DTO, so callers must handle a null
        // result.
        if ( src == null ) {
            return null;
        }

        InputUpdateMetadataDmFieldDto.InputUpdateMetadataDmFieldDtoBuilder inputUpdateMetadataDmFieldDto = InputUpdateMetadataDmFieldDto.builder();

        inputUpdateMetadataDmFieldDto.name( src.getName() );
        inputUpdateMetadataDmFieldDto.description( src.getDescription() );
        inputUpdateMetadataDmFieldDto.type( outputMetadataFieldTypeToOutputMetadataFieldDmType( src.getType() ) );
        // A null vocabulary is never set on the builder, so the built DTO keeps whatever default
        // the builder gives that field.
        List<String> list = src.getVocabulary();
        if ( list != null ) {
            // Copying into a new ArrayList means later changes to the request's list do not show
            // up in the client DTO.
            inputUpdateMetadataDmFieldDto.vocabulary( new ArrayList<String>( list ) );
        }
        inputUpdateMetadataDmFieldDto.validation( src.getValidation() );
        // The mandatory flag is read via isMandatory() and always set, unlike the null-guarded
        // vocabulary.
        inputUpdateMetadataDmFieldDto.mandatory( src.isMandatory() );

        return inputUpdateMetadataDmFieldDto.build();
    }

    /**
     * Translates between the two field type enums by matching constant names, so a TIME request
     * maps to the client TIME constant; null maps to null.
     */
    protected OutputMetadataFieldDmType outputMetadataFieldTypeToOutputMetadataFieldDmType(OutputMetadataFieldType outputMetadataFieldType) {
        if ( outputMetadataFieldType == null ) {
            return null;
        }

        OutputMetadataFieldDmType outputMetadataFieldDmType;

        // Adding a constant to the request enum needs a matching case here, or that value falls to
        // the default branch.
        switch ( outputMetadataFieldType ) {
            case STRING: outputMetadataFieldDmType = OutputMetadataFieldDmType.STRING;
            break;
            case TIME: outputMetadataFieldDmType = OutputMetadataFieldDmType.TIME;
            break;
            case TIME_INTERVAL: outputMetadataFieldDmType = OutputMetadataFieldDmType.TIME_INTERVAL;
            break;
            case TIMES_LISTOF: outputMetadataFieldDmType = OutputMetadataFieldDmType.TIMES_LISTOF;
            break;
            case TEXT: outputMetadataFieldDmType = OutputMetadataFieldDmType.TEXT;
            break;
            case BOOLEAN: outputMetadataFieldDmType = OutputMetadataFieldDmType.BOOLEAN;
            break;
            case NUMBER: outputMetadataFieldDmType = OutputMetadataFieldDmType.NUMBER;
            break;
            case GEO_JSON: outputMetadataFieldDmType = OutputMetadataFieldDmType.GEO_JSON;
            break;
            // Any constant without a case throws IllegalArgumentException naming it, which aborts
            // the whole field conversion.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + outputMetadataFieldType );
        }

        return outputMetadataFieldDmType;
    }
}
