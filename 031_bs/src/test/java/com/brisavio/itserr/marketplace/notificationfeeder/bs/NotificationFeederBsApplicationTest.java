/*
 * Runs the whole feeder against the local RabbitMQ and one WireMock server shared by all tests.
 * The static block starts that server and stubs the token and notification endpoints. properties()
 * then points the stream, the notification-bs base URL and the token URI at it, and each test
 * publishes events or calls handlers directly, then reads the requests WireMock logged. Because
 * the three tests share one request journal, the second test filters its requests by the receiver
 * "reader" and removes them afterwards, and the first test deletes its stream once its assertions
 * pass.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToJson;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusNotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.JsonNotificationConsumerMessageHandlerFactory;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor.FieldExtractorRegistry;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.rabbitmq.stream.Environment;

import io.cloudevents.core.builder.CloudEventBuilder;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.context.properties.source.ConfigurationPropertySources;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The feeder on the local RabbitMQ: events published on a stream of its own settings (not the shipped
 * ones) become requests to notification-bs, which WireMock stands in for, as does the token endpoint.
 */
@SpringBootTest(properties = {
        "spring.config.name=notification-feeder-test",
        "spring.application.name=notification-feeder",
        "log.log4j2-rolling-file-name=RollingFile",
        "core.web.security.jwt.jwks-uri=",
        "messaging.enabled=true",
        "notification-feeder.drivers.bus.consumer.name-prefix=test-",
        "notification-feeder.drivers.bus.consumer.messaging-consumer.enabled=true",
        "notification-feeder.drivers.bus.consumer.messaging-consumer.handler-bean-name=handler",
        "notification-feeder.drivers.bus.consumer.messaging-consumer.concurrency=1",
        "notification-feeder.drivers.bus.consumer.messaging-consumer.retry-attempts=0",
        "notification-feeder.drivers.bus.consumer.messaging-consumer.offset-strategy=FIRST",
        "notification-feeder.drivers.bus.notifications.status.event-types[0]=page.status-change",
        "notification-feeder.drivers.bus.notifications.status.type=page-status",
        "notification-feeder.drivers.bus.notifications.status.resource=$.id",
        "notification-feeder.drivers.bus.notifications.status.receivers=$.additionalData.notifyUserIds",
        "notification-feeder.drivers.bus.notifications.status.placeholders.name=$.name",
        "notification-feeder.drivers.bus.notifications.status.placeholders.kind=page",
        "notification-feeder.drivers.bus.notifications.status.placeholders.state.path=$.additionalData.approved",
        "notification-feeder.drivers.bus.notifications.status.placeholders.state.mappings.true=accepted",
        "notification-feeder.drivers.bus.notifications.status.classifier.type=FIELD_VALUE",
        "notification-feeder.drivers.bus.notifications.status.classifier.config.field=$.additionalData.approved",
        "notification-feeder.drivers.bus.notifications.status.classifier.config.mappings.true.type=page-approved",
        "notification-feeder.drivers.bus.notifications.status.classifier.config.mappings.true.receivers=$.user.id",
        "notification-feeder.drivers.bus.notifications.paragraph.type=page.paragraph-created",
        "notification-feeder.drivers.bus.notifications.paragraph.receivers=$.additionalData.notifyUserIds"})
@AutoConfigureMockMvc
class NotificationFeederBsApplicationTest {

    // The random suffix gives each run a stream of its own, so the consumers' FIRST offset
    // strategy replays only this run's events.
    private static final String STREAM = "x-" + UUID.randomUUID();
    // The port is dynamic to avoid clashes, and the field is static because the static
    // properties() method must read its base URL before the Spring context exists.
    private static final WireMockServer WIRE_MOCK = new WireMockServer(WireMockConfiguration.options().dynamicPort());

    static {
        // Starting it in the static initializer makes baseUrl valid by the time properties() runs
        // during context creation, which comes before any test method.
        WIRE_MOCK.start();
        // Every POST to /auth/token gets the access token "service-token", which the first test
        // expects back as "Bearer service-token" on each notification request.
        WIRE_MOCK.stubFor(post("/auth/token").willReturn(okJson("{\"access_token\": \"service-token\", \"expires_in\": 3600}")));
        // Notification posts answer 201 with an empty JSON array; the tests check only the logged
        // requests, not how the feeder reads this reply.
        WIRE_MOCK.stubFor(post("/notification/notifications").willReturn(okJson("[]").withStatus(201)));
    }

    // These values depend on the random stream name and the WireMock port, so they cannot sit
    // among the fixed properties of @SpringBootTest.
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("messaging.streams[0].name", () -> STREAM);
        // The producer name "p" is the one publish() looks up in the ProducerRegistry.
        registry.add("messaging.streams[0].producer.name", () -> "p");
        // Both notification definitions read the same stream, so every event reaches both
        // handlers, and their configured event types decide which of them acts.
        registry.add("notification-feeder.drivers.bus.notifications.status.stream", () -> STREAM);
        registry.add("notification-feeder.drivers.bus.notifications.paragraph.stream", () -> STREAM);
        registry.add("notification-bs.base-url", WIRE_MOCK::baseUrl);
        // The service token is fetched from the stub above, so no real identity server is needed.
        registry.add("core.web.security.service-token.token-uri", () -> WIRE_MOCK.baseUrl() + "/auth/token");
    }

    @AfterAll
    static void stop() {
        // Stopped only after all tests, since every test reads the same server's journal.
        WIRE_MOCK.stop();
    }

    @Autowired
    private ProducerRegistry producerRegistry;
    @Autowired
    private Environment environment;
    @Autowired
    private FieldExtractorRegistry fieldExtractorRegistry;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private JsonNotificationConsumerMessageHandlerFactory handlerFactory;

    // Publishes one event whose map key and id are both key, named "Atlas", with the given user id
    // and additionalData; type is what the notification definitions match on.
    private void publish(String key, String type, UUID userId, Map<String, Object> additionalData) {
        producerRegistry.getMessageProducer("p").publishEvent(Map.of(key, MessagingEventDto.builder().id(key)
                .name("Atlas").user(MessagingEventUserDto.builder().id(userId).build())
                .additionalData(additionalData).build()), type, "test", Map.of());
    }

    @Test
    void eventsOfTheConfiguredTypesBecomeNotificationsForTheirReceivers() throws Exception {
        UUID author = UUID.randomUUID();
        publish("p-1", "page.status-change", author, Map.of("approved", true, "notifyUserIds", List.of("u1", "u2")));
        publish("p-2", "page.status-change", author, Map.of("approved", false, "notifyUserIds", List.of("u1", "u1")));
        publish("p-3", "page.deleted", author, Map.of("notifyUserIds", List.of("u1")));
        publish("p-4", "page.paragraph-created", author, Map.of("notifyUserIds", List.of("u3")));
        publish("p-5", "page.paragraph-created", author, Map.of("notifyUserIds", List.of()));

        List<LoggedRequest> requests = List.of();
        // Polls every 100 ms, up to 200 times (about 20 s), until three requests have arrived.
        for (int i = 0; i < 200 && requests.size() < 3; i++) {
            Thread.sleep(100);
            requests = WIRE_MOCK.findAll(postRequestedFor(urlEqualTo("/notification/notifications")));
        }
        // The extra pause and re-read let a late fourth request show up, so that hasSize(3) would
        // fail on it.
        Thread.sleep(500);
        requests = WIRE_MOCK.findAll(postRequestedFor(urlEqualTo("/notification/notifications")));
        assertThat(requests).hasSize(3);
        assertThat(requests).allSatisfy(request ->
                assertThat(request.getHeader("Authorization")).isEqualTo("Bearer service-token"));
        // Bodies are matched in any order, and each must equal its JSON exactly, with no extra
        // fields.
        assertThat(requests.stream().map(LoggedRequest::getBodyAsString)).satisfiesExactlyInAnyOrder(
                body -> assertThat(equalToJson("""
                        {"users": ["%s"], "type": "page-approved", "referencedId": "p-1",
                         "placeholderValues": {"name": "Atlas", "kind": "page", "state": "accepted"}}
                        """.formatted(author)).match(body).isExactMatch()).isTrue(),
                body -> assertThat(equalToJson("""
                        {"users": ["u1"], "type": "page-status", "referencedId": "p-2",
                         "placeholderValues": {"name": "Atlas", "kind": "page", "state": "false"}}
                        """).match(body).isExactMatch()).isTrue(),
                body -> assertThat(equalToJson("""
                        {"users": ["u3"], "type": "page.paragraph-created", "referencedId": "p-4", "placeholderValues": {}}
                        """).match(body).isExactMatch()).isTrue());

        // Also checks that the diagnostics log download answers 200, using the appender name
        // RollingFile set above.
        mockMvc.perform(get("/notificationfeeder/diagnostics/download-logs")).andExpect(status().isOk());
        // Deleting the stream happens only when every assertion above has passed.
        environment.deleteStream(STREAM);
    }

    /** The shipped notifications, each made from an event as its producer sends it. */
    @Test
    void theShippedNotificationsReadTheModeratorsMessageTheDiscussionTitleAndCatalogInterests() throws Exception {
        // Binds the notification definitions from the packaged application.yml (the first YAML
        // document) instead of the test config named by spring.config.name, so the shipped
        // settings are checked without running a stream.
        var notifications = new Binder(ConfigurationPropertySources.from(new YamlPropertySourceLoader()
                .load("shipped", new ClassPathResource("application.yml")).getFirst()))
                .bind("notification-feeder.drivers.bus.notifications", Bindable.mapOf(String.class, BusNotificationProperties.class))
                .get();
        // Each key names a shipped notification definition, and each value is the event body its
        // producer sends.
        Map<String, String> events = Map.of(
                "institutional-page-status-change", """
                        {"id": "s-1", "name": "Atlas", "additionalData": {"approved": false, "message": "Too short",
                         "notifyUserIds": ["reader"]}}""",
                "discussion-thread-created", """
                        {"id": "t-1", "name": "Discussion Thread", "user": {"name": "Bob"}, "additionalData":
                         {"discussionId": "d-1", "discussionTitle": "Atlas", "discussionResourceType": "social", "notifyUserIds": ["reader"]}}""",
                "user-profile-catalog-interests", """
                        {"id": "i-1", "name": "Codex", "additionalData": {"notifyUserIds": ["reader"]}}""");
        for (var event : events.entrySet()) {
            // Each handler is built by the factory for its definition and fed a CloudEvent
            // carrying the JSON bytes, bypassing RabbitMQ; the assertions below follow without
            // waiting.
            handlerFactory.create(event.getKey(), notifications.get(event.getKey())).handleMessage(CloudEventBuilder.v1()
                    .withId(UUID.randomUUID().toString()).withSource(URI.create("test")).withType("test")
                    .withData(event.getValue().getBytes()).build());
        }

        // Only requests whose first user is "reader" count, which keeps out the first test's
        // requests in the shared journal.
        var sent = postRequestedFor(urlEqualTo("/notification/notifications")).withRequestBody(matchingJsonPath("$.users[0]", equalTo("reader")));
        // equalToJson with both flags true ignores array order and fields not listed, such as
        // users.
        assertThat(WIRE_MOCK.findAll(sent).stream().map(LoggedRequest::getBodyAsString)).satisfiesExactlyInAnyOrder(
                body -> assertThat(equalToJson("""
                        {"type": "institutional-page-rejected", "referencedId": "s-1",
                         "placeholderValues": {"name": "Atlas", "message": "Too short"}}
                        """, true, true).match(body).isExactMatch()).isTrue(),
                body -> assertThat(equalToJson("""
                        {"type": "discussion-thread-created", "referencedId": "d-1",
                         "placeholderValues": {"user": "Bob", "name": "Atlas", "resourceType": "social"}}
                        """, true, true).match(body).isExactMatch()).isTrue(),
                body -> assertThat(equalToJson("""
                        {"type": "user-profile-catalog-interests", "referencedId": "i-1", "placeholderValues": {"name": "Codex"}}
                        """, true, true).match(body).isExactMatch()).isTrue());
        // Removing these requests keeps the first test's hasSize(3) true if it runs afterwards.
        WIRE_MOCK.removeServeEventsMatching(sent.build());
    }

    @Test
    void fieldsAreReadFromJsonPathsOrTakenAsConstants() throws Exception {
        var data = objectMapper.readTree("""
                {"users": [{"id": "a"}, {"id": 2}, {"name": "x"}], "flag": true, "empty": null}
                """);
        // The path over an array collects each element's id and skips the element without one; the
        // number 2 comes back as the text "2".
        assertThat(fieldExtractorRegistry.extract("$.users.id", data)).containsExactly("a", "2");
        // As a placeholder, the several values are joined with ", ".
        assertThat(fieldExtractorRegistry.extractPlaceholderValue("$.users.id", data)).isEqualTo("a, 2");
        // A path that matches nothing gives null rather than an exception.
        assertThat(fieldExtractorRegistry.extractFirstValue("$.missing.id", data)).isNull();
        // A value that is not a JSON path is taken as a constant and becomes the single receiver.
        assertThat(fieldExtractorRegistry.extractReceivers("admin@example.org", data)).containsExactly("admin@example.org");
        // A JSON boolean comes back as its text, "true".
        assertThat(fieldExtractorRegistry.extractFirstValue("$.flag", data)).isEqualTo("true");
        // A plain String instead of a JSON tree leads to UnsupportedOperationException.
        assertThatThrownBy(() -> fieldExtractorRegistry.extract("$.users", "not json"))
                .isInstanceOf(UnsupportedOperationException.class);
    }
}
