/*
 * Turns a ConversationParticipant entity into its outgoing DTO. It copies identity, role,
 * invitation, activity, mute, read-position and notification fields one to one. The component
 * holds no fields, so one instance serves every call.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;

import org.springframework.stereotype.Component;

@Component
public class ConversationParticipantMapperImpl implements ConversationParticipantMapper {

    @Override
    public OutputConversationParticipantDto entityToOutputConversationParticipantDto(ConversationParticipant entity) {
        // A null entity gives null rather than an empty DTO. Callers mapping a collection
        // therefore get a null entry for each null participant.
        if ( entity == null ) {
            return null;
        }

        OutputConversationParticipantDto.OutputConversationParticipantDtoBuilder<?, ?> outputConversationParticipantDto = OutputConversationParticipantDto.builder();

        outputConversationParticipantDto.id( entity.getId() );
        outputConversationParticipantDto.conversationId( entity.getConversationId() );
        outputConversationParticipantDto.userId( entity.getUserId() );
        // The role is handed over as the entity returns it, with no conversion or defaulting.
        outputConversationParticipantDto.role( entity.getRole() );
        outputConversationParticipantDto.joinedAt( entity.getJoinedAt() );
        outputConversationParticipantDto.invitedAt( entity.getInvitedAt() );
        outputConversationParticipantDto.invitedBy( entity.getInvitedBy() );
        // The active, muted and notificationEnabled flags are read through is-getters and copied
        // as they are.
        outputConversationParticipantDto.active( entity.isActive() );
        outputConversationParticipantDto.muted( entity.isMuted() );
        outputConversationParticipantDto.lastReadAt( entity.getLastReadAt() );
        outputConversationParticipantDto.notificationEnabled( entity.isNotificationEnabled() );

        return outputConversationParticipantDto.build();
    }
}
