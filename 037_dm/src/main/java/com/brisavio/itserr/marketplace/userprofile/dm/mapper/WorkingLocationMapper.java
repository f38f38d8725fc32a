/*
 * Declares one conversion only: a working-location input DTO becomes a WorkingLocationEntity.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputWorkingLocationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.WorkingLocationEntity;

/**
 * WorkingLocationMapper
 */
public interface WorkingLocationMapper {

    WorkingLocationEntity toEntity(InputWorkingLocationDto inputWorkingLocationDto);
}
