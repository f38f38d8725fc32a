/*
 * Converts manual references both ways: from request DTO to entity for saving, and from entity to
 * response DTO. In ManualReferenceMapperImpl, a null argument gives null.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputManualReferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ManualReferenceEntity;

/**
 * ManualReferenceMapper
 */
public interface ManualReferenceMapper {

    ManualReferenceEntity toEntity(InputManualReferenceDto dto);

    OutputManualReferenceDto toDto(ManualReferenceEntity entity);
}
