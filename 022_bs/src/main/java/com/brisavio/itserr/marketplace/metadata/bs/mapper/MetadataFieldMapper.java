/*
 * Declares how a field update request becomes the client-side field update DTO.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataFieldDto;

import org.mapstruct.Mapper;

@Mapper(
        config = MapperConfiguration.class
)
public interface MetadataFieldMapper {
    /**
     * MetadataFieldMapperImpl supplies the body: null in gives null out, otherwise each property
     * is copied.
     */
    InputUpdateMetadataDmFieldDto fieldDtoToClientDto(InputUpdateMetadataFieldDto src);
}
