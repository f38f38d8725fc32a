package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Mapper interface for {@link ProgramSubscribedParticipantEntity} <-> {@link ArchivedProgramSubscribedParticipantEntity}.
 */
@Mapper(config = MapperConfiguration.class)
public interface ArchivedProgramSubscribedParticipantMapper
{
    /**
     * Converts an active program subscribed participant to an archived snapshot.
     * The program association is not mapped.
     *
     * @param participant the source entity
     * @return the archived entity snapshot
     */
    @Mappings({
            // archiveTime is left for the caller to set when archiving. program is skipped, so the
            // snapshot holds no reference to the live ProgramEntity.
            @Mapping(target = "archiveTime", ignore = true),
            @Mapping(target = "program", ignore = true)
    })
    ArchivedProgramSubscribedParticipantEntity toArchivedProgramSubscribedParticipantEntity(ProgramSubscribedParticipantEntity participant);
}
