/*
 * Stores a failed message through the remote failed-message endpoint and reports the outcome as a
 * boolean instead of throwing. It builds an InputFailedMessageDto by copying seven fields from the
 * incoming FailedMessageDto, posts it with MessagingDmClient and logs the stored record's id. The
 * bean is created only when messaging.failed-message-handler.mode is set to PERSIST, and if the
 * property is absent no instance exists.
 */
package com.brisavio.itserr.marketplace.audit.dm.component;

import com.brisavio.itserr.marketplace.audit.dm.client.MessagingDmClient;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.FailedMessageHandler;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.dto.FailedMessageDto;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(prefix = "messaging.failed-message-handler", value = "mode", havingValue = "PERSIST")
@Component
@Slf4j
public class DefaultFailedMessageHandler implements FailedMessageHandler {
    private final MessagingDmClient messagingDmClient;

    public DefaultFailedMessageHandler(MessagingDmClient messagingDmClient) {
        this.messagingDmClient = messagingDmClient;
    }

    /**
     * Returns true only after the remote create call returns and its id has been logged. Any
     * exception on the way, from the HTTP call or from reading the input or the response, is
     * logged with its stack trace and turned into false, so callers must check the result.
     */
    @Override
    public boolean handleFailedMessage(FailedMessageDto failedMessageDto) {

        try {
            // The fields are copied one by one and passed on unchanged, so nulls in the input
            // reach the request as nulls.
            InputFailedMessageDto inputFailedMessageDto = InputFailedMessageDto.builder()
                    .eventType(failedMessageDto.getEventType())
                    .source(failedMessageDto.getSource())
                    .userId(failedMessageDto.getUserId())
                    .filterProperties(failedMessageDto.getFilterProperties())
                    .messageKey(failedMessageDto.getMessageKey())
                    .messageData(failedMessageDto.getMessageData())
                    .streamName(failedMessageDto.getStreamName())
                    .build();
            OutputFailedMessageDto outputDto = messagingDmClient.createFailedMessage(inputFailedMessageDto);

            log.info(
                    "Saved failed message successfully with id: {} for type: {}, source: {}, user: {}, key: {}, stream: {}",
                    outputDto.getId(),
                    failedMessageDto.getEventType(),
                    failedMessageDto.getSource(),
                    failedMessageDto.getUserId(),
                    failedMessageDto.getMessageKey(),
                    failedMessageDto.getStreamName()
            );

            return true;
        } catch (Exception exception) {
            log.error("Failed to save failed message :{}", exception.getMessage(), exception);
            return false;
        }
    }
}
