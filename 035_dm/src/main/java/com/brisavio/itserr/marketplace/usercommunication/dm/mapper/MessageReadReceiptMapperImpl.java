/*
 * Maps a stored message read receipt to its outgoing DTO by copying four properties: id, reader's
 * user id, read time and creation time.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageReadReceiptDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.MessageReadReceipt;

import org.springframework.stereotype.Component;

@Component
public class MessageReadReceiptMapperImpl implements MessageReadReceiptMapper {

    @Override
    public OutputChatMessageReadReceiptDto entityToOutputChatMessageReadReceiptDto(MessageReadReceipt entity) {
        // A null input gives null out rather than a DTO with empty fields.
        if ( entity == null ) {
            return null;
        }

        OutputChatMessageReadReceiptDto.OutputChatMessageReadReceiptDtoBuilder<?, ?> outputChatMessageReadReceiptDto = OutputChatMessageReadReceiptDto.builder();

        // Only these four properties reach the DTO, and no other receipt data is copied.
        outputChatMessageReadReceiptDto.id( entity.getId() );
        outputChatMessageReadReceiptDto.userId( entity.getUserId() );
        outputChatMessageReadReceiptDto.readAt( entity.getReadAt() );
        outputChatMessageReadReceiptDto.createdAt( entity.getCreatedAt() );

        return outputChatMessageReadReceiptDto.build();
    }
}
