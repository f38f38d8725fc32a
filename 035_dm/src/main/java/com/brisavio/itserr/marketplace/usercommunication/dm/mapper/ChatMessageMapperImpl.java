/*
 * Implements the chat message mapper as a Spring component that turns an incoming message DTO plus
 * a sender id into a ChatMessage entity, and turns a stored ChatMessage back into an outgoing DTO.
 * Both directions copy fields through builders and keep no state between calls.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class ChatMessageMapperImpl implements ChatMessageMapper {

    @Override
    public ChatMessage inputChatMessageDtoToEntity(InputChatMessageDto dto, UUID userId) {
        // Null is returned only when both inputs are null. A null dto with a non-null userId still
        // yields an entity that holds just the sender id.
        if ( dto == null && userId == null ) {
            return null;
        }

        ChatMessage.ChatMessageBuilder<?, ?> chatMessage = ChatMessage.builder();

        // Only content and message type come from the dto. The id is never set here, and neither
        // are the other entity fields.
        if ( dto != null ) {
            chatMessage.content( dto.getContent() );
            chatMessage.messageType( dto.getMessageType() );
        }
        chatMessage.senderId( userId );

        return chatMessage.build();
    }

    @Override
    public OutputChatMessageDto entityToOutputChatMessageDto(ChatMessage entity) {
        if ( entity == null ) {
            return null;
        }

        // Sender, conversation name, request message id and read receipts are not copied, so they
        // stay unset on the returned DTO.
        OutputChatMessageDto.OutputChatMessageDtoBuilder<?, ?> outputChatMessageDto = OutputChatMessageDto.builder();

        outputChatMessageDto.id( entity.getId() );
        outputChatMessageDto.senderId( entity.getSenderId() );
        outputChatMessageDto.content( entity.getContent() );
        outputChatMessageDto.messageType( entity.getMessageType() );
        outputChatMessageDto.createdAt( entity.getCreatedAt() );
        outputChatMessageDto.conversationId( entity.getConversationId() );
        outputChatMessageDto.delivered( entity.isDelivered() );
        outputChatMessageDto.deliveredAt( entity.getDeliveredAt() );
        outputChatMessageDto.messageIndex( entity.getMessageIndex() );

        return outputChatMessageDto.build();
    }
}
