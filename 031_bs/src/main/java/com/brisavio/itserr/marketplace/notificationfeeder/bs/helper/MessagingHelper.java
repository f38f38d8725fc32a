package com.brisavio.itserr.marketplace.notificationfeeder.bs.helper;

import com.brisavio.itserr.messaging.autoconfigure.MessagingStreamProperties;
import com.brisavio.itserr.messaging.consumer.MessageConsumer;
import com.brisavio.itserr.messaging.consumer.MessageConsumerRegistry;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Consumers made at run time through the messaging library, for streams known only from the settings.
 */
@Component
@RequiredArgsConstructor
public class MessagingHelper {

    private final MessageConsumerRegistry messageConsumerRegistry;

    /**
     * The stream's consumers, each handing its events to the handler its settings name.
     */
    public List<MessageConsumer> createConsumers(MessagingStreamProperties stream,
                                                 Map<String, ? extends ConsumerMessageHandler> handlers) {
        return messageConsumerRegistry.createConsumers(stream, handlers);
    }

    /**
     * Starts the consumer with the application (now, when it runs) and closes it at shutdown.
     */
    public void register(MessageConsumer consumer) {
        messageConsumerRegistry.register(consumer);
    }
}
