/*
 * Turns a catalog item into the publication DTO of an institutional page, in a full form and a
 * summary form. Private helpers read the nested type and publication objects and answer null when
 * either one is absent. The maintainer is copied into this service's profile DTO with only four
 * fields. A null item gives null in both forms.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemPublicationDto;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemTypeDto;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPublicationDto;

import java.time.LocalDate;

import org.springframework.stereotype.Component;

@Component
public class PublicationMapperImpl implements PublicationMapper {

    @Override
    public OutputPublicationDto toOutputPublicationDto(OutputItemDto outputItem) {
        if ( outputItem == null ) {
            return null;
        }

        OutputPublicationDto.OutputPublicationDtoBuilder outputPublicationDto = OutputPublicationDto.builder();

        // The type name comes from the nested type. An item without a type yields a null type
        // instead of a NullPointerException.
        outputPublicationDto.type( outputItemTypeName( outputItem ) );
        outputPublicationDto.publicationDate( outputItemPublicationDate( outputItem ) );
        outputPublicationDto.id( outputItem.getId() );
        outputPublicationDto.title( outputItem.getTitle() );
        // itemStatusToString turns the status into text, so a catalog status such as approved
        // reaches clients as a string.
        outputPublicationDto.status( itemStatusToString( outputItem.getStatus() ) );
        outputPublicationDto.maintainer( outputUserProfileDtoToOutputUserProfileDto( outputItem.getMaintainer() ) );

        return outputPublicationDto.build();
    }

    @Override
    public OutputPublicationDto toOutputPublicationSummaryDto(OutputItemDto outputItem) {
        if ( outputItem == null ) {
            return null;
        }

        OutputPublicationDto.OutputPublicationDtoBuilder outputPublicationDto = OutputPublicationDto.builder();

        outputPublicationDto.id( outputItem.getId() );
        outputPublicationDto.title( outputItem.getTitle() );
        outputPublicationDto.maintainer( outputUserProfileDtoToOutputUserProfileDto( outputItem.getMaintainer() ) );
        outputPublicationDto.publicationDate( outputItemPublicationDate( outputItem ) );

        return outputPublicationDto.build();
    }

    private String outputItemTypeName(OutputItemDto outputItemDto) {
        OutputItemTypeDto type = outputItemDto.getType();
        if ( type == null ) {
            return null;
        }
        return type.getName();
    }

    /**
     * Example: an item whose publication object is null gives a null date. An item with a
     * publication gives that publication's LocalDate unchanged.
     */
    private LocalDate outputItemPublicationDate(OutputItemDto outputItemDto) {
        OutputItemPublicationDto publication = outputItemDto.getPublication();
        if ( publication == null ) {
            return null;
        }
        return publication.getDate();
    }

    /**
     * Copies id, first name, last name and email. Every other profile field keeps its default,
     * null or false, and a null maintainer stays null.
     */
    protected com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto outputUserProfileDtoToOutputUserProfileDto(OutputUserProfileDto outputUserProfileDto) {
        if ( outputUserProfileDto == null ) {
            return null;
        }

        com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto.OutputUserProfileDtoBuilder outputUserProfileDto1 = com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto.builder();

        outputUserProfileDto1.id( outputUserProfileDto.getId() );
        outputUserProfileDto1.firstName( outputUserProfileDto.getFirstName() );
        outputUserProfileDto1.lastName( outputUserProfileDto.getLastName() );
        outputUserProfileDto1.email( outputUserProfileDto.getEmail() );

        return outputUserProfileDto1.build();
    }
}
