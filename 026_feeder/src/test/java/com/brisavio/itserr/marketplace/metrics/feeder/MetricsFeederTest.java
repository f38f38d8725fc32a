/*
 * End-to-end tests of the feeder. Events are either published to RabbitMQ streams made for this
 * run or handed straight to a consumer's handler, and WireMock, standing in for metrics-bs,
 * records the POSTs they cause. properties points the application at WireMock and wires each row
 * of STREAMS to a stream, producer and handler bean, and Streams deletes those streams when the
 * context closes. Each test first stubs the answer with bsAnswers, then publishes or handles
 * events, then checks requests with awaitPosted or verify. The total-count checks assume each test
 * starts with no recorded requests.
 */
package com.brisavio.itserr.marketplace.metrics.feeder;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathMatching;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.metrics.feeder.messaging.DiscussionEventConsumer;
import com.brisavio.itserr.marketplace.metrics.feeder.messaging.FavouriteUserEventConsumer;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.matching.RequestPatternBuilder;
import com.rabbitmq.stream.Environment;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * metrics-feeder with metrics-bs stood in by WireMock and the local RabbitMQ carrying the
 * discussion and favourite events (streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
class MetricsFeederTest implements WireMockServerTest {

    /**
     * A random suffix, so streams of different runs never share a name.
     */
    static final String RUN = UUID.randomUUID().toString();
    /**
     * Each row holds the stream name, the producer name and the handler bean name; the bean name
     * also becomes the consumer name after a test prefix.
     */
    static final String[][] STREAMS = {
            {"x-discussion-events-" + RUN, "discussion-producer", "discussionEventConsumer"},
            {"x-favourite-user-events-" + RUN, "favourite-producer", "favouriteUserEventConsumer"}};

    @Autowired
    MockMvc mockMvc;
    @Autowired
    ProducerRegistry producerRegistry;
    @Autowired
    DiscussionEventConsumer discussionEventConsumer;
    @Autowired
    FavouriteUserEventConsumer favouriteUserEventConsumer;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The supplier is evaluated lazily, after WireMock has its port.
        registry.add("metrics-bs.base-url", () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
        registry.add("core.web.security.jwt.jwks-uri", () -> "");
        // Row i of STREAMS becomes messaging.streams[i]; offset strategy FIRST lets a consumer
        // that attaches after a publish still read that event from the start of the stream.
        for (int i = 0; i < STREAMS.length; i++) {
            String[] stream = STREAMS[i];
            String prefix = "messaging.streams[" + i + "].";
            registry.add(prefix + "name", () -> stream[0]);
            registry.add(prefix + "producer.name", () -> stream[1]);
            registry.add(prefix + "consumer.name", () -> "metrics-feeder-test-" + stream[2]);
            registry.add(prefix + "consumer.handler-bean-name", () -> stream[2]);
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
            registry.add(prefix + "consumer.retry-attempts", () -> "0");
        }
    }

    @TestConfiguration
    static class Streams {
        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the context closes and removes the streams of this run from the broker.
            return () -> {
                for (String[] stream : STREAMS) {
                    environment.deleteStream(stream[0]);
                }
            };
        }
    }

    /**
     * Builds an event with a fresh id, the given user as author, a fixed username and a fixed
     * timestamp that the comment test expects back unchanged as eventTime.
     */
    static UntypedMessagingEventDto event(UUID user, String category, Map<String, Object> additionalData) {
        return UntypedMessagingEventDto.builder().id(UUID.randomUUID().toString()).category(category)
                .user(MessagingEventUserDto.builder().id(user).username("victor").build())
                .timestamp(Instant.parse("2025-05-01T08:30:00Z")).additionalData(additionalData).build();
    }

    /**
     * The event is keyed by its own id and reaches the feeder only through the stream, so its
     * effect is asynchronous and has to be awaited.
     */
    void publish(String producer, String type, UntypedMessagingEventDto event) {
        producerRegistry.getMessageProducer(producer).publishEvent(Map.of(event.getId(), event), type, "test", Map.of());
    }

    /**
     * Builds the CloudEvent, round-trips it through serialize and deserialize, and calls the
     * handler on the test thread; the tests verify right after this returns, so they rely on the
     * handler finishing its POST first.
     */
    static void handle(ConsumerMessageHandler handler, String type, UntypedMessagingEventDto event) throws Exception {
        handler.handleMessage(CloudEventUtil.deserialize(CloudEventUtil.serialize(CloudEventUtil.build(event.getId(),
                CloudEventUtil.getObjectMapper().writeValueAsBytes(event), type, "test", Map.of()))));
    }

    /**
     * Stubs every POST to /metrics/metrics/{metric}/events; status 201 answers with a body holding
     * a new id, and any other status answers with a body holding one error message.
     */
    void bsAnswers(int status) {
        wireMockServer().stubFor(WireMock.post(urlPathMatching("/metrics/metrics/.*/events")).willReturn(aResponse().withStatus(status)
                .withHeader("Content-Type", "application/json")
                .withBody(status == 201 ? "{\"id\":\"%s\"}".formatted(UUID.randomUUID()) : "{\"messages\":[\"refused\"]}")));
    }

    /**
     * Matches only POSTs to the path of this one metric whose JSON resourceId equals the given id.
     */
    static RequestPatternBuilder metricPosted(String metric, String resourceId) {
        return postRequestedFor(urlEqualTo("/metrics/metrics/" + metric + "/events"))
                .withRequestBody(matchingJsonPath("$.resourceId", equalTo(resourceId)));
    }

    /**
     * Polls up to 120 times, 250 ms apart (about 30 s), until a match appears, then requires
     * exactly one match; a timeout shows up as this verify failing.
     */
    void awaitPosted(RequestPatternBuilder request) throws InterruptedException {
        for (int i = 0; i < 120 && wireMockServer().findAll(request).isEmpty(); i++) {
            Thread.sleep(250);
        }
        wireMockServer().verify(1, request);
    }

    @Test
    void threadCreatedOnAnItemBecomesACommentMetric() throws Exception {
        bsAnswers(201);
        UUID author = UUID.randomUUID();
        String item = UUID.randomUUID().toString();
        publish("discussion-producer", "discussion.thread-created",
                event(author, null, Map.of("discussionResourceId", item, "discussionResourceType", "item")));
        awaitPosted(metricPosted("CATALOG_ITEM_COMMENT", item)
                .withRequestBody(matchingJsonPath("$.eventAuthor", equalTo(author.toString())))
                .withRequestBody(matchingJsonPath("$.eventTime", equalTo("2025-05-01T08:30:00Z"))));

        // threads on other resources and events without the resource are not metrics
        handle(discussionEventConsumer, "discussion.thread-created",
                event(author, null, Map.of("discussionResourceId", item, "discussionResourceType", "news")));
        handle(discussionEventConsumer, "discussion.created", event(author, null, Map.of("content", "x")));
        // Counts every POST under /metrics/, so a request sent to a wrong metric also fails the
        // test.
        wireMockServer().verify(1, postRequestedFor(urlPathMatching("/metrics/.*")));
    }

    @Test
    void favouriteAddedAndRemovedBecomeFavouriteAndUnfavouriteMetrics() throws Exception {
        bsAnswers(201);
        UUID user = UUID.randomUUID();
        String item = UUID.randomUUID().toString();
        publish("favourite-producer", "favourite-user.created", event(user, "CATALOG", Map.of("itemId", item)));
        awaitPosted(metricPosted("CATALOG_ITEM_FAVOURITE", item));
        publish("favourite-producer", "favourite-user.deleted", event(user, "CATALOG", Map.of("itemId", item)));
        awaitPosted(metricPosted("CATALOG_ITEM_UNFAVOURITE", item)
                .withRequestBody(matchingJsonPath("$.eventAuthor", equalTo(user.toString()))));

        // favourites of other contexts are not catalog metrics
        handle(favouriteUserEventConsumer, "favourite-user.created", event(user, "PEOPLE", Map.of("itemId", item)));
        handle(favouriteUserEventConsumer, "favourite-user.deleted", event(user, "EVENTS", Map.of("itemId", item)));
        wireMockServer().verify(2, postRequestedFor(urlPathMatching("/metrics/.*")));
    }

    @Test
    void refusedAndDuplicateMetricsAreSkipped() throws Exception {
        String item = UUID.randomUUID().toString();
        bsAnswers(422);
        handle(discussionEventConsumer, "discussion.thread-created",
                event(UUID.randomUUID(), null, Map.of("discussionResourceId", item, "discussionResourceType", "ITEM")));
        handle(favouriteUserEventConsumer, "favourite-user.created", event(UUID.randomUUID(), "catalog", Map.of("itemId", item)));
        bsAnswers(409);
        handle(favouriteUserEventConsumer, "favourite-user.deleted", event(UUID.randomUUID(), "CATALOG", Map.of("itemId", item)));
        wireMockServer().verify(3, postRequestedFor(urlPathMatching("/metrics/.*")));
    }

    @Test
    void downloadsLogFile() throws Exception {
        // Checks only the 200 status on the diagnostics path, not the file content.
        mockMvc.perform(get("/metrics-feeder/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
