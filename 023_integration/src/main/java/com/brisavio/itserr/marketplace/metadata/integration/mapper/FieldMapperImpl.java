/*
 * Converts field definitions received from the metadata client into the library's Field beans,
 * either one at a time or as a list. Each DTO property is copied through the builder. The type
 * enum is translated constant by constant, and the vocabulary list becomes an ordered set. A null
 * input gives a null output at every level.
 */
package com.brisavio.itserr.marketplace.metadata.integration.mapper;

import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataFieldDmType;
import com.brisavio.itserr.marketplace.metadata.lib.bean.Field;
import com.brisavio.itserr.marketplace.metadata.lib.bean.FieldType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class FieldMapperImpl implements FieldMapper {

    @Override
    public Field clientFieldToField(OutputMetadataFieldDmDto src) {
        if ( src == null ) {
            return null;
        }

        Field.FieldBuilder field = Field.builder();

        field.validation( mapPattern( src.getValidation() ) );
        field.name( src.getName() );
        field.type( outputMetadataFieldDmTypeToFieldType( src.getType() ) );
        List<String> list = src.getVocabulary();
        if ( list != null ) {
            // A LinkedHashSet drops duplicate terms but keeps first-seen order, so ["a","b","a"]
            // becomes {a, b}. A null list leaves vocabulary at the builder's default.
            field.vocabulary( new LinkedHashSet<String>( list ) );
        }
        field.mandatory( src.isMandatory() );

        return field.build();
    }

    @Override
    public List<Field> clientFieldsToFields(Collection<OutputMetadataFieldDmDto> srcs) {
        if ( srcs == null ) {
            return null;
        }

        // Sized to the input. A null element maps to a null entry, so the result has the same
        // length and iteration order as the input.
        List<Field> list = new ArrayList<Field>( srcs.size() );
        for ( OutputMetadataFieldDmDto outputMetadataFieldDmDto : srcs ) {
            list.add( clientFieldToField( outputMetadataFieldDmDto ) );
        }

        return list;
    }

    protected FieldType outputMetadataFieldDmTypeToFieldType(OutputMetadataFieldDmType outputMetadataFieldDmType) {
        if ( outputMetadataFieldDmType == null ) {
            return null;
        }

        FieldType fieldType;

        switch ( outputMetadataFieldDmType ) {
            case STRING: fieldType = FieldType.STRING;
            break;
            case TIME: fieldType = FieldType.TIME;
            break;
            case TIME_INTERVAL: fieldType = FieldType.TIME_INTERVAL;
            break;
            case TIMES_LISTOF: fieldType = FieldType.TIMES_LISTOF;
            break;
            case TEXT: fieldType = FieldType.TEXT;
            break;
            case BOOLEAN: fieldType = FieldType.BOOLEAN;
            break;
            case NUMBER: fieldType = FieldType.NUMBER;
            break;
            case GEO_JSON: fieldType = FieldType.GEO_JSON;
            break;
            // Reached only by a source constant with no FieldType counterpart, so adding a
            // constant to the client enum needs a matching case here.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + outputMetadataFieldDmType );
        }

        return fieldType;
    }
}
