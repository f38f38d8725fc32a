package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

/**
 * Mapper interface for {@link ProgramConductorEntity} <-> {@link ArchivedProgramConductorEntity}.
 */
@Mapper(config = MapperConfiguration.class)
public interface ArchivedProgramConductorMapper
{
    /**
     * Converts an active program conductor to an archived snapshot.
     *
     * @param conductor the source entity
     * @return the archived entity snapshot
     */
    @Mapping(target = "archiveTime", ignore = true)
    ArchivedProgramConductorEntity toArchivedEntity(ProgramConductorEntity conductor);
}
