package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedEventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

/**
 * Mapper interface for {@link EventEntity} <-> {@link ArchivedEventEntity}.
 * Delegates to archived sub-component mappers for nested collections.
 */
@Mapper(config = MapperConfiguration.class, uses = {
        ArchivedSubscribedParticipantMapper.class,
        ArchivedProgramConductorMapper.class,
        ArchivedProgramSubscribedParticipantMapper.class
})
public interface ArchivedEventMapper
{
    /**
     * Converts an active event to an archived snapshot.
     *
     * @param event the source entity
     * @return the archived entity snapshot
     */
    @Mapping(target = "archiveTime", ignore = true)
    ArchivedEventEntity toArchivedEntity(EventEntity event);
}
