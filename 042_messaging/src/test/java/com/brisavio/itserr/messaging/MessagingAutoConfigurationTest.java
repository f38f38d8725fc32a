/*
 * Starts the messaging auto-configuration against a stream broker and checks end to end the beans
 * it makes from the messaging settings. Every test works on a stream named with a fresh UUID,
 * given as streams[0] in the shared runner. Tests add their own settings, publish through a
 * producer looked up by name in ProducerRegistry, and wait on blocking queues that handlers fill
 * from the consumer's thread. Tests that publish delete their streams before the context closes.
 * Others check startup failure, refused sends, unknown producer names and disabled messaging.
 */
package com.brisavio.itserr.messaging;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.common.messaging.producer.FailedMessageHandler;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.dto.FailedMessageDto;
import com.brisavio.itserr.messaging.autoconfigure.MessagingAutoConfiguration;
import com.brisavio.itserr.messaging.autoconfigure.MessagingConsumerProperties;
import com.brisavio.itserr.messaging.autoconfigure.MessagingStreamProperties;
import com.brisavio.itserr.messaging.autoconfigure.OffsetStrategy;
import com.brisavio.itserr.messaging.consumer.AbstractEventSubscriber;
import com.brisavio.itserr.messaging.consumer.MessageConsumer;
import com.brisavio.itserr.messaging.consumer.MessageConsumerRegistry;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

/**
 * The library against the local broker (stream port 5552): streams, producers and consumers made
 * from the messaging settings.
 */
class MessagingAutoConfigurationTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a new stream name and no
     * test reads another's messages.
     */
    private final String stream = "messaging-test-" + UUID.randomUUID();

    /**
     * withPropertyValues and withBean return a new runner, so each test's additions leave this
     * base unchanged. A later value for the same key, such as messaging.enabled=false, overrides
     * the one given here.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(MessagingAutoConfiguration.class))
            .withPropertyValues("messaging.enabled=true", "messaging.streams[0].name=" + stream);

    /** Records the events it gets and fails the first {@code failures} times. */
    static class RecordingHandler implements ConsumerMessageHandler {
        /**
         * A blocking queue lets the test wait, with a timeout, for an event delivered on another
         * thread.
         */
        final BlockingQueue<CloudEvent> events = new LinkedBlockingQueue<>();
        /**
         * Counts every call, failed ones included; it is atomic because consumer threads update it
         * while the test reads it.
         */
        final AtomicInteger calls = new AtomicInteger();
        /**
         * The number of leading calls that throw: 0 never fails, and Integer.MAX_VALUE fails on
         * every call a test can make.
         */
        final int failures;

        RecordingHandler(int failures) {
            this.failures = failures;
        }

        @Override
        public void handleMessage(CloudEvent cloudEvent) {
            // With failures 2, calls 1 and 2 throw and call 3 is recorded.
            if (calls.incrementAndGet() <= failures) {
                throw new IllegalStateException("refused");
            }
            events.add(cloudEvent);
        }
    }

    /** Keeps what the subscriber base hands on. */
    static class EventSubscriber extends AbstractEventSubscriber {
        final BlockingQueue<Object> payloads = new LinkedBlockingQueue<>();

        EventSubscriber() {
            // The type reference tells the base what to read messaging events into. The first test
            // shows that a payload that is not a messaging event arrives unchanged.
            super(new TypeReference<UntypedMessagingEventDto>() {});
        }

        @Override
        protected <V> void handleEvent(V eventData, CloudEvent cloudEvent) {
            payloads.add(eventData);
        }
    }

    /**
     * Fixed values, the timestamp included, make two calls with the same user id return equal
     * objects, which the equality checks rely on.
     */
    private static UntypedMessagingEventDto event(UUID userId) {
        return UntypedMessagingEventDto.builder().id("r-1").name("news").status("approved")
                .user(MessagingEventUserDto.builder().id(userId).username("alice").name("Alice").build())
                .timestamp(Instant.parse("2025-08-25T11:22:33Z")).additionalData(Map.of("k", "v")).build();
    }

    @Test
    void publishedEventReachesTheHandlerBeanNamedInTheSettings() {
        UUID userId = UUID.randomUUID();
        // Two handler beans exist, but only "chosen" is named in the settings. Offset strategy
        // FIRST has the consumer read from the first message in the stream.
        runner.withBean("chosen", EventSubscriber.class)
                .withBean("other", RecordingHandler.class, () -> new RecordingHandler(0))
                .withPropertyValues("messaging.streams[0].producer.name=p",
                        "messaging.streams[0].consumer.name=c-" + stream,
                        "messaging.streams[0].consumer.handler-bean-name=chosen",
                        "messaging.streams[0].consumer.offset-strategy=FIRST")
                .run(context -> {
                    // The map key becomes the message key, and it is followed by the event type,
                    // the source and the filter properties, as the next test checks.
                    context.getBean(ProducerRegistry.class).getMessageProducer("p")
                            .publishEvent(Map.of("r-1", event(userId)), "news-created", "news-bs", Map.of("service", "news"));
                    context.getBean(ProducerRegistry.class).getMessageProducer("p")
                            .publishEvent(Map.of("r-2", List.of(1, 2)), "other", "news-bs", Map.of());

                    EventSubscriber subscriber = context.getBean(EventSubscriber.class);
                    // poll returns null if no event arrives within 20 seconds, and the comparison
                    // then fails.
                    Object payload = subscriber.payloads.poll(20, TimeUnit.SECONDS);
                    assertThat(payload).isEqualTo(event(userId));
                    // a payload that is no messaging event comes as it was sent
                    assertThat(subscriber.payloads.poll(20, TimeUnit.SECONDS)).isEqualTo(List.of(1, 2));
                    // The handler bean not named in the settings got no call.
                    assertThat(context.getBean("other", RecordingHandler.class).calls).hasValue(0);
                    context.getBean(Environment.class).deleteStream(stream);
                });
    }

    @Test
    void eventCarriesKeyTypeSourceAndFilterProperties() {
        // The test keeps this instance so that it can read its queue directly.
        RecordingHandler handler = new RecordingHandler(0);
        runner.withBean("handler", RecordingHandler.class, () -> handler)
                .withPropertyValues("messaging.streams[0].producer.name=p",
                        "messaging.streams[0].consumer.handler-bean-name=handler")
                .run(context -> {
                    context.getBean(ProducerRegistry.class).getMessageProducer("p")
                            .publishEvent(Map.of("r-1", event(UUID.randomUUID())), "news-created", "news-bs", Map.of("service", "news"));
                    CloudEvent received = handler.events.poll(20, TimeUnit.SECONDS);
                    assertThat(received).isNotNull();
                    assertThat(CloudEventUtil.getKey(received)).isEqualTo("r-1");
                    assertThat(received.getType()).isEqualTo("news-created");
                    assertThat(received.getSource()).hasToString("news-bs");
                    assertThat(received.getExtension("service")).isEqualTo("news");
                    // UUID.fromString throws unless the id has UUID form, so this line checks the
                    // id's format.
                    assertThat(UUID.fromString(received.getId())).isNotNull();
                    assertThat(received.getTime()).isNotNull();
                    context.getBean(Environment.class).deleteStream(stream);
                });
    }

    @Test
    void failingEventIsRetriedThenSentToTheDeadLetterStream() {
        // Fails on every delivery, so the event can only reach the dead-letter path.
        RecordingHandler failing = new RecordingHandler(Integer.MAX_VALUE);
        RecordingHandler dlq = new RecordingHandler(0);
        // The first stream retries twice, 10 ms apart, then sends the event to the dead-letter
        // stream. streams[1] is that "-dlq" stream, read from its first message by the dlq
        // handler, which is how the test sees the dead letter.
        runner.withBean("failing", RecordingHandler.class, () -> failing)
                .withBean("dlq", RecordingHandler.class, () -> dlq)
                .withPropertyValues("messaging.streams[0].producer.name=p",
                        "messaging.streams[0].consumer.handler-bean-name=failing",
                        "messaging.streams[0].consumer.retry-attempts=2",
                        "messaging.streams[0].consumer.retry-backoff-ms=10",
                        "messaging.streams[0].consumer.dlq=true",
                        "messaging.streams[1].name=" + stream + "-dlq",
                        "messaging.streams[1].consumer.handler-bean-name=dlq",
                        "messaging.streams[1].consumer.offset-strategy=FIRST")
                .run(context -> {
                    context.getBean(ProducerRegistry.class).getMessageProducer("p")
                            .publishEvent(Map.of("r-1", event(UUID.randomUUID())), "news-created", "news-bs", Map.of());
                    CloudEvent deadLetter = dlq.events.poll(20, TimeUnit.SECONDS);
                    assertThat(deadLetter).isNotNull();
                    // The dead letter keeps the original message key.
                    assertThat(CloudEventUtil.getKey(deadLetter)).isEqualTo("r-1");
                    // Three calls: the first delivery plus retry-attempts=2.
                    assertThat(failing.calls).hasValue(3);
                    context.getBean(Environment.class).deleteStream(stream);
                    context.getBean(Environment.class).deleteStream(stream + "-dlq");
                });
    }

    @Test
    void consumersMadeAtRunTimeStartOnRegistration() {
        RecordingHandler handler = new RecordingHandler(0);
        // Only a producer is configured; the consumers are made by hand below.
        runner.withPropertyValues("messaging.streams[0].producer.name=p").run(context -> {
            MessageConsumerRegistry registry = context.getBean(MessageConsumerRegistry.class);
            // Handler "h" is found in the map passed to createConsumers; it is not a bean in this
            // context.
            MessagingConsumerProperties consumer = MessagingConsumerProperties.builder()
                    .handlerBeanName("h").concurrency(2).offsetStrategy(OffsetStrategy.FIRST).build();
            List<MessageConsumer> consumers = registry.createConsumers(
                    MessagingStreamProperties.builder().name(stream).consumer(consumer).build(), Map.of("h", handler));
            // Concurrency 2 gives two consumers for the one stream.
            assertThat(consumers).hasSize(2);
            // A consumer set to enabled(false) yields no consumers at all.
            assertThat(registry.createConsumers(MessagingStreamProperties.builder().name(stream)
                    .consumer(MessagingConsumerProperties.builder().enabled(false).handlerBeanName("h").build()).build(),
                    Map.of("h", handler))).isEmpty();

            // Registering only the first consumer is enough to start it and have it receive the
            // event.
            registry.register(consumers.getFirst());
            context.getBean(ProducerRegistry.class).getMessageProducer("p")
                    .publishEvent(Map.of("r-1", event(UUID.randomUUID())), "news-created", "news-bs", Map.of());
            assertThat(handler.events.poll(20, TimeUnit.SECONDS)).isNotNull();
            context.getBean(Environment.class).deleteStream(stream);
        });
    }

    @Test
    void unknownHandlerBeanStopsTheStart() {
        // No bean named "missing" exists, so the context fails to start with a message that names
        // both the handler and the stream.
        runner.withPropertyValues("messaging.streams[0].consumer.handler-bean-name=missing")
                .run(context -> {
                    assertThat(context).hasFailed();
                    assertThat(context.getStartupFailure()).hasMessage(
                            "No consumer handler named missing for stream " + stream);
                });
    }

    @Test
    void failedSendGoesToTheFailedMessageHandler() {
        BlockingQueue<FailedMessageDto> kept = new LinkedBlockingQueue<>();
        UUID userId = UUID.randomUUID();
        // No producer settings are given here; the producer below is made directly.
        runner.run(context -> {
            Environment environment = context.getBean(Environment.class);
            // nothing creates this stream, so the broker refuses the producer
            MessageProducer producer = new MessageProducer(environment, stream + "-absent", kept::add, Duration.ofSeconds(2));
            producer.publishEvent(Map.of("r-1", event(userId)), "news-created", "news-bs", Map.of("service", "news"));

            // poll without a timeout returns at once, so the failed message must already be handed
            // over by the time publishEvent returns.
            FailedMessageDto failed = kept.poll();
            assertThat(failed).isNotNull();
            assertThat(failed.getStreamName()).isEqualTo(stream + "-absent");
            assertThat(failed.getMessageKey()).isEqualTo("r-1");
            // The user id is taken from the event's user.
            assertThat(failed.getUserId()).isEqualTo(userId);
            assertThat(failed.getFilterProperties()).containsEntry("service", "news");
            // The message data holds the payload as JSON, which reads back into an equal event.
            assertThat(CloudEventUtil.getObjectMapper().readValue(failed.getMessageData(), UntypedMessagingEventDto.class))
                    .isEqualTo(event(userId));

            FailedMessageHandler refusing = message -> false;
            MessageProducer refused = new MessageProducer(environment, stream + "-absent", refusing, Duration.ofSeconds(2));
            assertThatThrownBy(() -> refused.publishEvent(Map.of("r-1", event(userId)), "t", "s", Map.of()))
                    .isInstanceOf(WP2MessagingException.class);
            // Removes the stream named in the base settings.
            environment.deleteStream(stream);
        });
    }

    @Test
    void unknownProducerNameIsRefused() {
        // No producer named "none" is configured, so the lookup throws.
        runner.run(context -> assertThatThrownBy(() -> context.getBean(ProducerRegistry.class).getMessageProducer("none"))
                .isInstanceOf(WP2MessagingException.class));
    }

    @Test
    void disabledMessagingMakesNoBeans() {
        // This value overrides messaging.enabled=true from the base runner, so neither the broker
        // Environment nor ProducerRegistry is created.
        runner.withPropertyValues("messaging.enabled=false")
                .run(context -> assertThat(context).doesNotHaveBean(Environment.class).doesNotHaveBean(ProducerRegistry.class));
    }
}
