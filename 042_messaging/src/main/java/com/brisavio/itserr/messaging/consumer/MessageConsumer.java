/*
 * Wraps one stream-client consumer with retry and dead-letter handling. start creates the optional
 * dead-letter stream and producer first, then the consumer, whose callback onMessage decodes each
 * body as a CloudEvent and hands it to the handler, looping through backOff and ending in giveUp.
 * close releases both clients. start and close are synchronized and guarded by null checks, so
 * repeated calls do nothing, and start after close builds fresh clients.
 */
package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.autoconfigure.MessagingConsumerProperties;
import com.brisavio.itserr.messaging.autoconfigure.OffsetStrategy;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.rabbitmq.stream.Consumer;
import com.rabbitmq.stream.ConsumerBuilder;
import com.rabbitmq.stream.Environment;
import com.rabbitmq.stream.Message;
import com.rabbitmq.stream.MessageHandler;
import com.rabbitmq.stream.OffsetSpecification;
import com.rabbitmq.stream.Producer;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

/**
 * Reads a stream and hands each event to its handler. A failing event is tried again after the
 * backoff, retry-attempts times; then it goes to the stream {@code <stream>-dlq} when dlq is on,
 * else it is logged, and the consumer moves on.
 */
@Slf4j
public class MessageConsumer implements AutoCloseable {

    private final Environment environment;
    private final String stream;
    private final MessagingConsumerProperties properties;
    private final ConsumerMessageHandler handler;
    /**
     * Null until start and again after close; it also serves as the started flag.
     */
    private Consumer consumer;
    /**
     * Stays null unless dlq is true; giveUp checks it to choose between dead-lettering and logging
     * only.
     */
    private Producer dlqProducer;

    public MessageConsumer(Environment environment, String stream, MessagingConsumerProperties properties,
                           ConsumerMessageHandler handler) {
        this.environment = environment;
        this.stream = stream;
        this.properties = properties;
        this.handler = handler;
    }

    public synchronized void start() {
        if (consumer != null) {
            return;
        }
        // The dead-letter stream and producer exist before the consumer is built, so a message
        // that fails on its first delivery already has somewhere to go.
        if (Boolean.TRUE.equals(properties.dlq())) {
            environment.streamCreator().stream(stream + "-dlq").create();
            dlqProducer = environment.producerBuilder().stream(stream + "-dlq").build();
        }
        ConsumerBuilder builder = environment.consumerBuilder()
                .stream(stream)
                .offset(offset(properties.offsetStrategy()))
                .messageHandler(this::onMessage);
        if (properties.name() != null) {
            builder.name(properties.name());
        }
        if (Boolean.TRUE.equals(properties.singleActiveConsumer())) {
            builder.singleActiveConsumer();
        }
        consumer = builder.build();
        log.info("Consuming stream {} as {} with handler {}", stream, properties.name(), properties.handlerBeanName());
    }

    @Override
    public synchronized void close() {
        if (consumer != null) {
            consumer.close();
            consumer = null;
        }
        if (dlqProducer != null) {
            dlqProducer.close();
            dlqProducer = null;
        }
    }

    private static OffsetSpecification offset(OffsetStrategy strategy) {
        // A missing strategy falls back to NEXT, so an unconfigured consumer reads only messages
        // published after it starts.
        return switch (Objects.requireNonNullElse(strategy, OffsetStrategy.NEXT)) {
            case FIRST -> OffsetSpecification.first();
            case LAST -> OffsetSpecification.last();
            case NEXT -> OffsetSpecification.next();
        };
    }

    private void onMessage(MessageHandler.Context context, Message message) {
        byte[] body = message.getBodyAsBinary();
        // retryAttempts counts extra tries: with 2 the handler runs up to three times (attempts 0,
        // 1 and 2) before giveUp; null or 0 means a single try.
        int retries = Objects.requireNonNullElse(properties.retryAttempts(), 0);
        for (int attempt = 0; ; attempt++) {
            try {
                // Deserialization sits inside the try, so a body that is not a CloudEvent is
                // retried and then given up just like a failing handler.
                handler.handleMessage(CloudEventUtil.deserialize(body));
                return;
            } catch (Exception e) {
                // An interrupt during the wait ends the retries at once and gives the event up.
                if (attempt >= retries || !backOff()) {
                    giveUp(context.offset(), message, e);
                    return;
                }
                log.warn("Event at offset {} of stream {} failed (try {}), trying again: {}", context.offset(), stream, attempt + 1, e.toString());
            }
        }
    }

    private boolean backOff() {
        try {
            // The wait runs on the thread that delivered the message; a null backoff means trying
            // again without a pause.
            Thread.sleep(Objects.requireNonNullElse(properties.retryBackoffMs(), 0L));
            return true;
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that code further up the thread can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private void giveUp(long offset, Message message, Exception cause) {
        if (dlqProducer == null) {
            log.error("Event at offset {} of stream {} given up", offset, stream, cause);
            return;
        }
        log.error("Event at offset {} of stream {} given up, sent to {}-dlq", offset, stream, stream, cause);
        // The original bytes are sent, not the decoded event, with the exception text in the
        // application property error; the send does not wait, so a refusal shows only later in the
        // log from the confirm callback.
        dlqProducer.send(dlqProducer.messageBuilder()
                .addData(message.getBodyAsBinary())
                .applicationProperties().entry("error", String.valueOf(cause)).messageBuilder()
                .build(), status -> {
            if (!status.isConfirmed()) {
                log.error("Event at offset {} of stream {} not kept in {}-dlq (code {})", offset, stream, stream, status.getCode());
            }
        });
    }
}
