/*
 * Publishes events on one stream: publishEvent sends each map entry through publish, which writes
 * the payload as JSON bytes, wraps them in a CloudEvent via CloudEventUtil and sends it, then
 * blocks until the broker confirms. The stream-client producer is created lazily on the first send
 * and reused by every later call. A failed send becomes a FailedMessageDto for the failed-message
 * handler, and publish throws only when that handler answers false.
 */
package com.brisavio.itserr.messaging.producer;

import com.brisavio.itserr.marketplace.core.common.messaging.producer.FailedMessageHandler;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.dto.FailedMessageDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.rabbitmq.stream.ConfirmationStatus;
import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.MessageBuilder;
import com.rabbitmq.stream.Producer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * Publishes events on one stream and waits for the broker to confirm each. A message that cannot
 * be sent goes to the failed-message handler; when that cannot keep it either, the publish fails.
 */
@Slf4j
public class MessageProducer {

    private final Environment environment;
    private final String streamName;
    private final FailedMessageHandler failedMessageHandler;
    private final Duration confirmTimeout;
    /**
     * Null until the first send; it is created and read only inside the synchronized producer(),
     * so concurrent first sends build a single producer.
     */
    private Producer producer;

    public MessageProducer(Environment environment, String streamName, FailedMessageHandler failedMessageHandler,
                           Duration confirmTimeout) {
        this.environment = environment;
        this.streamName = streamName;
        this.failedMessageHandler = failedMessageHandler;
        this.confirmTimeout = confirmTimeout;
    }

    /**
     * The stream the events go to.
     */
    public String getQueueName() {
        return streamName;
    }

    /**
     * Sends one CloudEvent per entry: the key as its subject, the payload as its JSON data, the
     * filter properties as its extensions and message properties.
     */
    public void publishEvent(Map<String, ?> messages, String eventType, String source, Map<String, String> filterProperties) {
        // Entries go one at a time, each waiting for its confirm; an exception from one entry
        // stops the rest, and the entries already sent stay sent.
        messages.forEach((key, payload) -> publish(key, payload, eventType, source, filterProperties));
    }

    private void publish(String key, Object payload, String eventType, String source, Map<String, String> filterProperties) {
        byte[] data;
        try {
            data = CloudEventUtil.getObjectMapper().writeValueAsBytes(payload);
        } catch (JsonProcessingException e) {
            // A JSON failure throws at once and never reaches the failed-message handler, since
            // there are no bytes to keep.
            throw new WP2MessagingException("Message %s cannot be written as JSON".formatted(key), e);
        }
        // Any failure inside send, including a timeout or an unconfirmed status, takes the
        // failed-message path.
        try {
            send(key, data, eventType, source, filterProperties);
        } catch (Exception e) {
            log.error("Message {} of type {} not sent to stream {}: {}", key, eventType, streamName, e.toString());
            FailedMessageDto failedMessage = FailedMessageDto.builder()
                    .eventType(eventType)
                    .source(source)
                    .userId(payload instanceof MessagingEventDto<?> event && event.getUser() != null ? event.getUser().getId() : null)
                    .filterProperties(filterProperties)
                    .messageKey(key)
                    .messageData(new String(data, StandardCharsets.UTF_8))
                    .streamName(streamName)
                    .build();
            if (!failedMessageHandler.handleFailedMessage(failedMessage)) {
                throw new WP2MessagingException("Message %s not sent to stream %s".formatted(key, streamName), e);
            }
        }
    }

    private void send(String key, byte[] data, String eventType, String source, Map<String, String> filterProperties)
            throws Exception {
        // The whole CloudEvent becomes the message body in structured JSON form, which the content
        // type below declares.
        byte[] event = CloudEventUtil.serialize(CloudEventUtil.build(key, data, eventType, source, filterProperties));
        Producer streamProducer = producer();
        MessageBuilder.ApplicationPropertiesBuilder properties = streamProducer.messageBuilder().addData(event)
                .properties().contentType("application/cloudevents+json").messageBuilder()
                .applicationProperties();
        // Filter properties are copied to the message's application properties too, including keys
        // that CloudEventUtil.build leaves out as extensions because they are not made only of
        // lower-case letters and digits.
        if (filterProperties != null) {
            filterProperties.forEach(properties::entry);
        }
        CompletableFuture<ConfirmationStatus> confirmation = new CompletableFuture<>();
        streamProducer.send(properties.messageBuilder().build(), confirmation::complete);
        // The wait is the producer's confirm timeout plus one second, so the client normally
        // reports its own timeout first as an unconfirmed status. For example, 10 s gives a limit
        // of 11000 ms, after which get throws TimeoutException.
        ConfirmationStatus status = confirmation.get(confirmTimeout.toMillis() + 1000, TimeUnit.MILLISECONDS);
        // An unconfirmed status, whether refused or timed out, is turned into an exception so that
        // publish hands the message to the failed-message handler.
        if (!status.isConfirmed()) {
            throw new WP2MessagingException("Broker did not confirm the message (code %d)".formatted(status.getCode()));
        }
    }

    private synchronized Producer producer() {
        if (producer == null) {
            producer = environment.producerBuilder().stream(streamName).confirmTimeout(confirmTimeout).build();
        }
        return producer;
    }
}
