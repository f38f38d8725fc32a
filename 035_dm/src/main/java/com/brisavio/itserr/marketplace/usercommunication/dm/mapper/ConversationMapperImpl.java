/*
 * Converts a Conversation entity into the outgoing conversation DTO field by field, as a stateless
 * Spring component.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;

import org.springframework.stereotype.Component;

@Component
public class ConversationMapperImpl implements ConversationMapper {

    @Override
    public OutputConversationDto entityToOutputConversationDto(Conversation entity) {
        if ( entity == null ) {
            return null;
        }

        // Message summary, receiver and creator user details are not set, so a caller that needs
        // them must add them to the built DTO.
        OutputConversationDto.OutputConversationDtoBuilder<?, ?> outputConversationDto = OutputConversationDto.builder();

        outputConversationDto.id( entity.getId() );
        outputConversationDto.conversationType( entity.getConversationType() );
        outputConversationDto.name( entity.getName() );
        outputConversationDto.description( entity.getDescription() );
        outputConversationDto.createdBy( entity.getCreatedBy() );
        outputConversationDto.createdAt( entity.getCreatedAt() );
        outputConversationDto.lastActivity( entity.getLastActivity() );
        // The active and private flags are read through is-getters, so they arrive as plain
        // true/false values.
        outputConversationDto.active( entity.isActive() );
        outputConversationDto.privateFlag( entity.isPrivateFlag() );
        outputConversationDto.maxParticipants( entity.getMaxParticipants() );

        return outputConversationDto.build();
    }
}
