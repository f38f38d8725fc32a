/*
 * Turns the incoming working-location DTO into a new entity by copying city, region, country and
 * zip code unchanged.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputWorkingLocationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.WorkingLocationEntity;

import org.springframework.stereotype.Component;

@Component
public class WorkingLocationMapperImpl implements WorkingLocationMapper {

    @Override
    public WorkingLocationEntity toEntity(InputWorkingLocationDto inputWorkingLocationDto) {
        // A null DTO gives null rather than an entity whose four fields are all null, so callers
        // that pass no location get no location back.
        if ( inputWorkingLocationDto == null ) {
            return null;
        }

        WorkingLocationEntity.WorkingLocationEntityBuilder<?, ?> workingLocationEntity = WorkingLocationEntity.builder();

        workingLocationEntity.city( inputWorkingLocationDto.getCity() );
        workingLocationEntity.region( inputWorkingLocationDto.getRegion() );
        workingLocationEntity.country( inputWorkingLocationDto.getCountry() );
        workingLocationEntity.zipCode( inputWorkingLocationDto.getZipCode() );

        return workingLocationEntity.build();
    }
}
