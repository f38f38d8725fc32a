package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper interface for {@link SubscribedParticipantEntity} <-> {@link ArchivedSubscribedParticipantEntity}.
 */
@Mapper(config = MapperConfiguration.class)
public interface ArchivedSubscribedParticipantMapper
{
    /**
     * Converts an active participant to an archived snapshot.
     * The event association is not mapped.
     *
     * @param participant the source entity
     * @return the archived entity snapshot
     */
    @Mappings({
            // archiveTime is left for the caller to set. event is skipped, so the snapshot keeps
            // no reference to the live event entity.
            @Mapping(target = "archiveTime", ignore = true),
            @Mapping(target = "event", ignore = true)
    })
    ArchivedSubscribedParticipantEntity toArchivedSubscribedParticipantEntity(SubscribedParticipantEntity participant);
}
