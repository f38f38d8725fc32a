/*
 * Implements AuthorMapper as a Spring bean. toEntity reads each location field through a null-safe
 * helper and copies the name, email and orcid fields. toDto builds a nested location object from
 * the entity's flat fields and copies the same four scalar fields. Neither direction touches id,
 * timestamps or version, so a freshly mapped entity carries none of them.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputLocationDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputAuthorDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputLocationDto;
import com.brisavio.itserr.marketplace.news.dm.entity.AuthorEntity;

import org.springframework.stereotype.Component;

@Component
public class AuthorMapperImpl implements AuthorMapper {

    @Override
    public AuthorEntity toEntity(InputAuthorDto inputAuthorDto) {
        // Null input maps to null instead of failing.
        if ( inputAuthorDto == null ) {
            return null;
        }

        AuthorEntity.AuthorEntityBuilder<?, ?> authorEntity = AuthorEntity.builder();

        // Each location field is fetched separately; if the DTO has no location, all four entity
        // fields end up null.
        authorEntity.locationCity( inputAuthorDtoLocationCity( inputAuthorDto ) );
        authorEntity.locationRegion( inputAuthorDtoLocationRegion( inputAuthorDto ) );
        authorEntity.locationCountry( inputAuthorDtoLocationCountry( inputAuthorDto ) );
        authorEntity.locationZipCode( inputAuthorDtoLocationZipCode( inputAuthorDto ) );
        authorEntity.firstName( inputAuthorDto.getFirstName() );
        authorEntity.lastName( inputAuthorDto.getLastName() );
        authorEntity.email( inputAuthorDto.getEmail() );
        authorEntity.orcid( inputAuthorDto.getOrcid() );

        return authorEntity.build();
    }

    @Override
    public OutputAuthorDto toDto(AuthorEntity authorEntity) {
        if ( authorEntity == null ) {
            return null;
        }

        OutputAuthorDto.OutputAuthorDtoBuilder outputAuthorDto = OutputAuthorDto.builder();

        // The location object is always built here, even when all four entity fields are null,
        // giving a location with null fields rather than a null location.
        outputAuthorDto.location( authorEntityToOutputLocationDto( authorEntity ) );
        outputAuthorDto.firstName( authorEntity.getFirstName() );
        outputAuthorDto.lastName( authorEntity.getLastName() );
        outputAuthorDto.email( authorEntity.getEmail() );
        outputAuthorDto.orcid( authorEntity.getOrcid() );

        return outputAuthorDto.build();
    }

    /**
     * Returns null when the DTO has no location, so a missing location never causes a
     * NullPointerException; the three helpers below follow the same pattern for region, country
     * and zip code.
     */
    private String inputAuthorDtoLocationCity(InputAuthorDto inputAuthorDto) {
        InputLocationDto location = inputAuthorDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getCity();
    }

    private String inputAuthorDtoLocationRegion(InputAuthorDto inputAuthorDto) {
        InputLocationDto location = inputAuthorDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getRegion();
    }

    private String inputAuthorDtoLocationCountry(InputAuthorDto inputAuthorDto) {
        InputLocationDto location = inputAuthorDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getCountry();
    }

    private String inputAuthorDtoLocationZipCode(InputAuthorDto inputAuthorDto) {
        InputLocationDto location = inputAuthorDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getZipCode();
    }

    /**
     * Returns null only for a null entity; toDto has already checked that, so when called from
     * toDto it always returns an object.
     */
    protected OutputLocationDto authorEntityToOutputLocationDto(AuthorEntity authorEntity) {
        if ( authorEntity == null ) {
            return null;
        }

        OutputLocationDto.OutputLocationDtoBuilder outputLocationDto = OutputLocationDto.builder();

        outputLocationDto.city( authorEntity.getLocationCity() );
        outputLocationDto.region( authorEntity.getLocationRegion() );
        outputLocationDto.country( authorEntity.getLocationCountry() );
        outputLocationDto.zipCode( authorEntity.getLocationZipCode() );

        return outputLocationDto.build();
    }
}
