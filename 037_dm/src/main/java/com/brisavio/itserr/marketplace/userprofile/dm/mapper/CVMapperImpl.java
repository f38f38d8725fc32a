/*
 * Builds a CVEntity from a CV input DTO, carrying over the file URL, filename and size. A null DTO
 * gives null, and every other field of the entity keeps its builder default.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputCVDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.CVEntity;

import org.springframework.stereotype.Component;

/**
 * CVMapper
 */
@Component
public class CVMapperImpl implements CVMapper {

    @Override
    public CVEntity toEntity(InputCVDto dto) {
        if (dto == null) {
            return null;
        }

        CVEntity.CVEntityBuilder<?, ?> cVEntity = CVEntity.builder();

        cVEntity.fileUrl(dto.getFileUrl());
        cVEntity.filename(dto.getFilename());
        cVEntity.size(dto.getSize());

        return cVEntity.build();
    }
}
