package com.brisavio.itserr.marketplace.core.common.messaging.producer;

import com.brisavio.itserr.marketplace.core.common.messaging.producer.dto.FailedMessageDto;

/**
 * Called by a messaging producer with a message that it could not send.
 */
public interface FailedMessageHandler {

    /**
     * @return true when the message was kept, false otherwise
     */
    boolean handleFailedMessage(FailedMessageDto failedMessageDto);
}
