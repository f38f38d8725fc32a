/*
 * Declares the two conversions for a profile's project: building a new ProjectEntity from the
 * input DTO, and patching an existing ProjectEntity in place from a patch request.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ProjectEntity;

/**
 * ProjectMapper
 */
public interface ProjectMapper {

    ProjectEntity toEntity(InputProjectDto dto);

    void patchEntity(InputPatchUserProfileProjectDto dto, ProjectEntity entity);
}
