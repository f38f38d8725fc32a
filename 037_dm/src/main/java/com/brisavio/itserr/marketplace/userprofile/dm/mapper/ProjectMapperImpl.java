/*
 * Maps a project input DTO to a new ProjectEntity and patches an existing one, where only a
 * non-null wpLead is applied.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ProjectEntity;

import org.springframework.stereotype.Component;

/**
 * ProjectMapper
 */
@Component
public class ProjectMapperImpl implements ProjectMapper {

    @Override
    public ProjectEntity toEntity(InputProjectDto dto) {
        if (dto == null) {
            return null;
        }

        ProjectEntity.ProjectEntityBuilder<?, ?> projectEntity = ProjectEntity.builder();

        // Six fields are copied from the DTO, and the entity's other fields keep their builder
        // defaults.
        projectEntity.projectId(dto.getProjectId());
        projectEntity.displayName(dto.getDisplayName());
        projectEntity.wp(dto.getWp());
        projectEntity.rootProjectId(dto.getRootProjectId());
        projectEntity.rootProjectDisplayName(dto.getRootProjectDisplayName());
        projectEntity.wpLead(dto.getWpLead());

        return projectEntity.build();
    }

    /**
     * Patch behaviour: a null DTO, or a DTO whose wpLead is null, leaves the entity untouched, and
     * any non-null wpLead replaces the stored value. No other field of the patch DTO is read.
     */
    @Override
    public void patchEntity(InputPatchUserProfileProjectDto dto, ProjectEntity entity) {
        if (dto == null) {
            return;
        }

        if (dto.getWpLead() != null) {
            entity.setWpLead(dto.getWpLead());
        }
    }
}
