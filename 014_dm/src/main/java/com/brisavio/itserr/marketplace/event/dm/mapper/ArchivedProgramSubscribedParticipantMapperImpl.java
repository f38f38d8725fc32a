/*
 * Turns a user's subscription to a program into an archived snapshot by copying the id, user,
 * remote flag, timestamps, version and order from the active entity into the archived builder. It
 * is registered as a Spring component, and the event archive mapper lists its interface among the
 * mappers it uses.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedProgramSubscribedParticipantMapperImpl implements ArchivedProgramSubscribedParticipantMapper {

    @Override
    public ArchivedProgramSubscribedParticipantEntity toArchivedProgramSubscribedParticipantEntity(ProgramSubscribedParticipantEntity src) {
        // Null input gives a null snapshot.
        if ( src == null ) {
            return null;
        }

        // Neither the program reference nor programId is copied, so this method gives the snapshot
        // no link to its program; archiveTime is also left out.
        ArchivedProgramSubscribedParticipantEntity.ArchivedProgramSubscribedParticipantEntityBuilder<?, ?> archivedProgramSubscribedParticipantEntity = ArchivedProgramSubscribedParticipantEntity.builder();

        archivedProgramSubscribedParticipantEntity.id( src.getId() );
        archivedProgramSubscribedParticipantEntity.userId( src.getUserId() );
        // remoteParticipation is a Boolean, so a null in the source stays null in the snapshot.
        archivedProgramSubscribedParticipantEntity.remoteParticipation( src.getRemoteParticipation() );
        archivedProgramSubscribedParticipantEntity.creationTime( src.getCreationTime() );
        // updateTime is the value last written by the source's prePersist or onUpdate, not the
        // moment of archiving.
        archivedProgramSubscribedParticipantEntity.updateTime( src.getUpdateTime() );
        archivedProgramSubscribedParticipantEntity.version( src.getVersion() );
        archivedProgramSubscribedParticipantEntity.participantOrder( src.getParticipantOrder() );

        return archivedProgramSubscribedParticipantEntity.build();
    }
}
