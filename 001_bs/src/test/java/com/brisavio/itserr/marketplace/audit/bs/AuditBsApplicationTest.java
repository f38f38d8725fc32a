/*
 * Boots the whole audit business service with a WireMock server answering for audit-dm and a fresh
 * RabbitMQ stream for each run, then checks two paths end to end. One test publishes through the
 * producer registry and waits until the consumer has turned the valid event into a POST to
 * /audit/audit-logs. The other downloads the log file through MockMvc. Properties are registered
 * before the context starts, and the stream is deleted once every test has finished.
 */
package com.brisavio.itserr.marketplace.audit.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.github.tomakehurst.wiremock.verification.LoggedRequest;
import com.rabbitmq.stream.Environment;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The audit service consuming a stream of the local broker, with audit-dm stood in by WireMock.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AuditBsApplicationTest implements WireMockServerTest {

    /**
     * The random suffix gives each run its own stream and consumer name, so with offset strategy
     * FIRST no events from earlier runs are read.
     */
    private static final String STREAM = "audit-bs-test-" + UUID.randomUUID();

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ProducerRegistry producerRegistry;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The WireMock port comes from a static method, so it is known before the Spring context
        // is built.
        registry.add("audit-dm.base-url", () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
        registry.add("core.web.security.jwt.jwks-uri", () -> "");
        // Stream 0 gets the random name. The producer name is the one the test later looks up in
        // ProducerRegistry, and consumed events go to the messagingEventSubscriber bean.
        registry.add("messaging.streams[0].name", () -> STREAM);
        registry.add("messaging.streams[0].producer.name", () -> "test-producer");
        registry.add("messaging.streams[0].consumer.name", () -> "audit-bs-" + STREAM);
        registry.add("messaging.streams[0].consumer.handler-bean-name", () -> "messagingEventSubscriber");
        // FIRST makes the consumer start at the beginning of the stream, so events published
        // before it attaches are still delivered.
        registry.add("messaging.streams[0].consumer.offset-strategy", () -> "FIRST");
    }

    @AfterAll
    static void deleteStream(@Autowired Environment environment) {
        environment.deleteStream(STREAM);
    }

    @Test
    void publishedEventBecomesAnAuditLog() throws Exception {
        UUID userId = UUID.randomUUID();
        UUID auditLogId = UUID.randomUUID();
        // Every POST to /audit/audit-logs is answered with 201 and a JSON body holding a random
        // id, so the client call succeeds.
        wireMockServer().stubFor(post("/audit/audit-logs").willReturn(aResponse().withStatus(201)
                .withHeader("Content-Type", "application/json").withBody("{\"id\": \"%s\"}".formatted(auditLogId))));

        // a payload that is no messaging event is only logged
        producerRegistry.getMessageProducer("test-producer").publishEvent(Map.of("x", "not an event"), "text", "news-bs", Map.of());
        // Type news-created and source news-bs are the values later expected as eventType and
        // eventSource, and the event timestamp is the one expected as eventActionTime.
        producerRegistry.getMessageProducer("test-producer").publishEvent(Map.of("r-1", UntypedMessagingEventDto.builder()
                .id("r-1").name("news").title("Title").status("approved").category("NEWS").message("ok")
                .user(MessagingEventUserDto.builder().id(userId).username("alice").name("Alice").build())
                .timestamp(Instant.parse("2025-08-25T11:22:33Z")).additionalData(Map.of("k", "v")).build()),
                "news-created", "news-bs", Map.of("service", "news"));

        // Polls at most 100 times at 200 ms, about 20 seconds, and stops as soon as WireMock has
        // recorded a matching request. Consumption is asynchronous, so a single check would race
        // the consumer.
        List<LoggedRequest> requests = List.of();
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            Thread.sleep(200);
            requests = wireMockServer().findAll(postRequestedFor(urlEqualTo("/audit/audit-logs")));
        }
        // Exactly one POST is expected, since only the second payload is a messaging event.
        assertThat(requests).hasSize(1);
        // The JSON paths show how an event maps to the audit body. The CloudEvent type and source
        // become eventType and eventSource. eventId and eventCreationTime only need to exist. The
        // event timestamp becomes eventActionTime, and the user, the resource id and title, and
        // additionalData are copied across.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/audit/audit-logs"))
                .withRequestBody(matchingJsonPath("$.eventType", equalTo("news-created")))
                .withRequestBody(matchingJsonPath("$.eventSource", equalTo("news-bs")))
                .withRequestBody(matchingJsonPath("$.eventId"))
                .withRequestBody(matchingJsonPath("$.eventCreationTime"))
                .withRequestBody(matchingJsonPath("$.eventActionTime", equalTo("2025-08-25T11:22:33Z")))
                .withRequestBody(matchingJsonPath("$.user.id", equalTo(userId.toString())))
                .withRequestBody(matchingJsonPath("$.user.username", equalTo("alice")))
                .withRequestBody(matchingJsonPath("$.resource.id", equalTo("r-1")))
                .withRequestBody(matchingJsonPath("$.resource.title", equalTo("Title")))
                .withRequestBody(matchingJsonPath("$.eventAdditionalData.k", equalTo("v"))));
    }

    @Test
    void logFileIsDownloaded() throws Exception {
        // Passes only if the log file already holds a line that mentions this test class, such as
        // one written while the context started.
        mockMvc.perform(get("/audit/diagnostics/download-logs"))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(content().string(containsString("AuditBsApplicationTest")));
    }
}
