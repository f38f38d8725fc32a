/*
 * Converts incoming CV data to a CV entity; only that direction is declared.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputCVDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.CVEntity;

/**
 * CVMapper
 */
public interface CVMapper {

    CVEntity toEntity(InputCVDto dto);
}
