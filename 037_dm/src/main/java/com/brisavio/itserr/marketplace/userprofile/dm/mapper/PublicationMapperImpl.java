/*
 * Converts publication data between DTOs and PublicationEntity. The DTOs nest a location object,
 * while the entity keeps city, region, country and zip code as its own flat fields. toEntity
 * copies the nested location's four fields and the date onto the entity. toDto rebuilds a nested
 * location from those fields through the protected helper. Null input gives null output in every
 * method.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPublicationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputWorkingLocationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPublicationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputWorkingLocationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.PublicationEntity;

import org.springframework.stereotype.Component;

/**
 * PublicationMapper
 */
@Component
public class PublicationMapperImpl implements PublicationMapper {

    @Override
    public PublicationEntity toEntity(InputPublicationDto dto) {
        if ( dto == null ) {
            return null;
        }

        // Only the four location fields and the date are set on the builder; any other entity
        // field keeps whatever default the builder gives it.
        PublicationEntity.PublicationEntityBuilder<?, ?> publicationEntity = PublicationEntity.builder();

        InputWorkingLocationDto location = dto.getLocation();
        // Without a location, the four location fields stay unset, but the date below is still
        // copied.
        if ( location != null ) {
            publicationEntity.city( location.getCity() );
            publicationEntity.region( location.getRegion() );
            publicationEntity.country( location.getCountry() );
            publicationEntity.zipCode( location.getZipCode() );
        }
        publicationEntity.date( dto.getDate() );

        return publicationEntity.build();
    }

    @Override
    public OutputPublicationDto toDto(PublicationEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputPublicationDto.OutputPublicationDtoBuilder outputPublicationDto = OutputPublicationDto.builder();

        // The helper receives the non-null entity, so the output always has a location object,
        // even when all four stored fields are null.
        outputPublicationDto.location( publicationEntityToOutputWorkingLocationDto( entity ) );
        outputPublicationDto.date( entity.getDate() );

        return outputPublicationDto.build();
    }

    /**
     * Reads the four flat fields back into a nested location. Its null check only matters when it
     * is called from outside toDto.
     */
    protected OutputWorkingLocationDto publicationEntityToOutputWorkingLocationDto(PublicationEntity publicationEntity) {
        if ( publicationEntity == null ) {
            return null;
        }

        OutputWorkingLocationDto.OutputWorkingLocationDtoBuilder outputWorkingLocationDto = OutputWorkingLocationDto.builder();

        outputWorkingLocationDto.city( publicationEntity.getCity() );
        outputWorkingLocationDto.region( publicationEntity.getRegion() );
        outputWorkingLocationDto.country( publicationEntity.getCountry() );
        outputWorkingLocationDto.zipCode( publicationEntity.getZipCode() );

        return outputWorkingLocationDto.build();
    }
}
