/*
 * Converts metadata DTOs between the service's own request and response types and the client DTO
 * types, in both directions, and builds a messaging event from an output metadata DTO. MapStruct
 * produces the implementation as a Spring bean through MapperConfiguration, and it may delegate
 * nested values to MetadataFieldMapper and UserProfileMapper. Targets marked ignore, such as
 * creator, updatedBy and most event fields, come back unset, so callers must fill them in after
 * mapping.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputCreateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputModerationStatusDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldExtDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataPreviewDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.dto.MetadataMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * The uses list lets the produced implementation call these mappers for nested properties instead
 * of writing its own conversions.
 */
@Mapper(
        config = MapperConfiguration.class,
        uses = {
                MetadataFieldMapper.class,
                UserProfileMapper.class
        }
)
public interface MetadataMapper {
    // The dtoToClientDto and clientDtoToDto overloads share names; Java selects each by its
    // parameter type.
    InputCreateMetadataDmDto dtoToClientDto(InputCreateMetadataDto src);

    InputUpdateMetadataDmDto dtoToClientDto(InputUpdateMetadataDto src);

    // creator and updatedBy are left unset here, so a returned OutputMetadataDto has neither until
    // the caller supplies them.
    @Mappings({
            @Mapping(target = "creator", ignore = true),
            @Mapping(target = "updatedBy", ignore = true)
    })
    OutputMetadataDto clientDtoToDto(OutputMetadataDmDto src);

    InputModerationStatusDmDto dtoToClientDto(InputModerationStatusDto src);

    OutputMetadataFieldDto clientDtoToDto(OutputMetadataFieldDmDto src);

    // The preview's creator is likewise left unset for the caller to fill.
    @Mapping(target = "creator", ignore = true)
    OutputMetadataPreviewDto clientDtoToDto(OutputMetadataPreviewDmDto src);

    // Only the creator of the nested metadata object is skipped; the other nested metadata
    // properties are still mapped.
    @Mapping(target = "metadata.creator", ignore = true)
    OutputMetadataFieldExtDto clientDtoToDto(OutputMetadataFieldExtDmDto src);

    // Builds the event from the metadata's status, category and name alone; timestamp, user,
    // message, title and additionalData stay unset for the caller.
    @Mappings({
            // Each source names the method's parameter explicitly, so the three values are read
            // straight from outputMetadataDto.
            @Mapping(target = "status", source = "outputMetadataDto.status"),
            @Mapping(target = "category", source = "outputMetadataDto.category"),
            @Mapping(target = "name", source = "outputMetadataDto.name"),
            @Mapping(target = "timestamp", ignore = true),
            @Mapping(target = "user", ignore = true),
            @Mapping(target = "message", ignore = true),
            @Mapping(target = "title", ignore = true),
            @Mapping(target = "additionalData", ignore = true)
    })
    MessagingEventDto<MetadataMessagingAdditionalDataDto> toMessagingEventDto(OutputMetadataDto outputMetadataDto);
}
