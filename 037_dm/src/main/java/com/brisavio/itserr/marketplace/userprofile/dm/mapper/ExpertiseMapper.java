/*
 * Converts incoming expertise data into a new entity, or writes it onto an existing entity passed
 * in.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputExpertiseDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;

/**
 * ExpertiseMapper
 */
public interface ExpertiseMapper {

    ExpertiseEntity toEntity(InputExpertiseDto dto);

    void updateEntity(InputExpertiseDto dto, ExpertiseEntity entity);
}
