/*
 * Maps an expertise input DTO to a new entity and updates an existing entity from such a DTO; both
 * methods do nothing with a null DTO.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputExpertiseDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;

import org.springframework.stereotype.Component;

/**
 * ExpertiseMapper
 */
@Component
public class ExpertiseMapperImpl implements ExpertiseMapper {

    @Override
    public ExpertiseEntity toEntity(InputExpertiseDto dto) {
        if (dto == null) {
            return null;
        }

        ExpertiseEntity.ExpertiseEntityBuilder<?, ?> expertiseEntity = ExpertiseEntity.builder();

        expertiseEntity.labelId(dto.getLabelId());
        expertiseEntity.displayName(dto.getDisplayName());

        return expertiseEntity.build();
    }

    @Override
    public void updateEntity(InputExpertiseDto dto, ExpertiseEntity entity) {
        if (dto == null) {
            return;
        }

        // Only the display name changes, so labelId and the rest of the entity's state stay as
        // they were. A null display name in the DTO overwrites the stored one with null, and a
        // null entity with a non-null DTO throws NullPointerException.
        entity.setDisplayName(dto.getDisplayName());
    }
}
