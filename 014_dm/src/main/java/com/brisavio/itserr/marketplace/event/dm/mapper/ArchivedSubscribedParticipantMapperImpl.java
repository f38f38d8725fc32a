/*
 * Produces an archived snapshot of an event participant by copying its id, user, timestamps,
 * version and order into the archived builder. As a Spring component it serves the event archive
 * mapper, which lists its interface for nested participants.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedSubscribedParticipantMapperImpl implements ArchivedSubscribedParticipantMapper {

    @Override
    public ArchivedSubscribedParticipantEntity toArchivedSubscribedParticipantEntity(SubscribedParticipantEntity src) {
        // A null participant maps to null.
        if ( src == null ) {
            return null;
        }

        // The event association and archiveTime are not passed to the builder, so the snapshot
        // gets no event link and no archive time from this method.
        ArchivedSubscribedParticipantEntity.ArchivedSubscribedParticipantEntityBuilder<?, ?> archivedSubscribedParticipantEntity = ArchivedSubscribedParticipantEntity.builder();

        archivedSubscribedParticipantEntity.id( src.getId() );
        archivedSubscribedParticipantEntity.userId( src.getUserId() );
        archivedSubscribedParticipantEntity.creationTime( src.getCreationTime() );
        archivedSubscribedParticipantEntity.updateTime( src.getUpdateTime() );
        // The version is copied as is rather than reset for the snapshot.
        archivedSubscribedParticipantEntity.version( src.getVersion() );
        archivedSubscribedParticipantEntity.participantOrder( src.getParticipantOrder() );

        return archivedSubscribedParticipantEntity.build();
    }
}
