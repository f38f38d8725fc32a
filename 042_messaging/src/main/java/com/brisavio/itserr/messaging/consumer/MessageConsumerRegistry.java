package com.brisavio.itserr.messaging.consumer;

import com.brisavio.itserr.messaging.autoconfigure.MessagingConsumerProperties;
import com.brisavio.itserr.messaging.autoconfigure.MessagingStreamProperties;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.rabbitmq.stream.Environment;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

import org.springframework.context.SmartLifecycle;

/**
 * Makes the consumers of a stream and runs the registered ones: they start with the application
 * (or on registration, once it runs) and stop with it.
 */
public class MessageConsumerRegistry implements SmartLifecycle {

    private final Environment environment;
    private final List<MessageConsumer> consumers = new CopyOnWriteArrayList<>();
    private volatile boolean running;

    public MessageConsumerRegistry(Environment environment) {
        this.environment = environment;
    }

    /**
     * One consumer per concurrency, each handing the stream's events to the handler that the map
     * holds under the consumer's handler-bean-name; none when the consumer is disabled.
     */
    public List<MessageConsumer> createConsumers(MessagingStreamProperties stream,
                                                 Map<String, ? extends ConsumerMessageHandler> handlers) {
        MessagingConsumerProperties properties = stream.consumer();
        if (properties == null || Boolean.FALSE.equals(properties.enabled())) {
            return List.of();
        }
        ConsumerMessageHandler handler = handlers.get(properties.handlerBeanName());
        if (handler == null) {
            throw new WP2MessagingException("No consumer handler named %s for stream %s"
                    .formatted(properties.handlerBeanName(), stream.name()));
        }
        environment.streamCreator().stream(stream.name()).create();
        return IntStream.range(0, Math.max(1, Objects.requireNonNullElse(properties.concurrency(), 1)))
                .mapToObj(i -> new MessageConsumer(environment, stream.name(), properties, handler))
                .toList();
    }

    public void register(MessageConsumer consumer) {
        consumers.add(consumer);
        if (running) {
            consumer.start();
        }
    }

    @Override
    public void start() {
        running = true;
        consumers.forEach(MessageConsumer::start);
    }

    @Override
    public void stop() {
        running = false;
        consumers.forEach(MessageConsumer::close);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
