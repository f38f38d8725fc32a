/*
 * Boots the audit data manager on a real port against a local PostgreSQL database and drives its
 * HTTP API with MockMvc, covering audit logs, failed messages and the log download. A nested test
 * configuration also wires the producer-side failed-message handler in PERSIST mode, aimed back at
 * this same service. A message a producer cannot send therefore travels over HTTP into this
 * service's failed-message store. Both tables are emptied before each test, so results do not
 * depend on test order.
 */
package com.brisavio.itserr.marketplace.audit.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.audit.dm.client.MessagingDmClient;
import com.brisavio.itserr.marketplace.audit.dm.config.MessagingConfiguration;
import com.brisavio.itserr.marketplace.audit.dm.repository.AuditRepository;
import com.brisavio.itserr.marketplace.audit.dm.repository.FailedMessageRepository;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.FailedMessageHandler;
import com.brisavio.itserr.marketplace.core.common.messaging.producer.dto.FailedMessageDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.jayway.jsonpath.JsonPath;
import com.rabbitmq.stream.Address;
import com.rabbitmq.stream.Environment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The audit data manager through its HTTP API, on the local PostgreSQL database audit_dm_test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/audit_dm_test",
        "core.web.security.jwt.jwks-uri=",
        "messaging.failed-message-handler.mode=PERSIST"})
@AutoConfigureMockMvc
class AuditDmApplicationTest {

    /** A producer's failed-message handler in PERSIST mode, as a producing service wires it. */
    @TestConfiguration
    @EnableFeignClients(clients = MessagingDmClient.class)
    @Import(MessagingConfiguration.class)
    static class ProducerSide {
    }

    // One free port serves as server.port, needed by DEFINED_PORT, and as audit-dm.base-url. That
    // way the producer-side client registered by ProducerSide reaches this very server, as the
    // failed-message test requires.
    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) throws IOException {
        // Binding to port 0 lets the operating system pick a free port. Try-with-resources closes
        // the socket so the application can bind that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            registry.add("server.port", () -> port);
            registry.add("audit-dm.base-url", () -> "http://127.0.0.1:" + port);
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private AuditRepository auditRepository;
    @Autowired
    private FailedMessageRepository failedMessageRepository;
    @Autowired
    private FailedMessageHandler failedMessageHandler;

    @BeforeEach
    void clean() {
        // Emptying both repositories means counts and content[0] lookups in each test see only
        // that test's rows.
        auditRepository.deleteAll();
        failedMessageRepository.deleteAll();
    }

    // Builds a create body with a fresh eventId, the given type, and raw user JSON, which may be
    // an object or null. The action time carries microseconds, which the read test expects back
    // unchanged.
    private static String auditLog(String type, String user) {
        return """
                {"eventId": "%s", "eventSource": "news-bs", "eventType": "%s", "user": %s,
                 "resource": {"id": "r-1", "name": "news", "title": "Title", "status": "approved", "category": "NEWS"},
                 "eventMessage": "ok", "eventAdditionalData": {"k": ["v"]},
                 "eventActionTime": "2025-08-25T11:22:33.123456Z", "eventCreationTime": "2025-08-25T11:23:32Z"}
                """.formatted(UUID.randomUUID(), type, user);
    }

    // Posts the body, requires 201 and pulls the new id out of the response with JsonPath.
    private String create(String path, String body) throws Exception {
        return JsonPath.read(mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void auditLogsAreCreatedReadAndListedByPageAndSort() throws Exception {
        // Types are created in the order b, a, c so the sorted listing shows that it reorders
        // them. Each user carries a username or an id, as validation requires.
        String id = create("/audit/audit-logs", auditLog("b-type", "{\"username\": \"alice\", \"name\": \"Alice\"}"));
        create("/audit/audit-logs", auditLog("a-type", "{\"id\": \"%s\"}".formatted(UUID.randomUUID())));
        create("/audit/audit-logs", auditLog("c-type", "{\"username\": \"bob\"}"));

        // Reading back the first log checks that several values round-trip: the nested user and
        // resource, the list inside eventAdditionalData, the microsecond action time and the
        // server-set creationTime.
        mockMvc.perform(get("/audit/audit-logs/{id}", id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.eventType").value("b-type"))
                .andExpect(jsonPath("$.user.username").value("alice"))
                .andExpect(jsonPath("$.resource.title").value("Title"))
                .andExpect(jsonPath("$.eventAdditionalData.k[0]").value("v"))
                .andExpect(jsonPath("$.eventActionTime").value("2025-08-25T11:22:33.123456Z"))
                .andExpect(jsonPath("$.creationTime").exists());

        // With pageSize 2, sorted by eventType ascending, three logs give two pages. The first
        // holds a-type then b-type, and the totals are read from the response's page object.
        mockMvc.perform(get("/audit/audit-logs").param("pageSize", "2").param("sort", "eventType").param("direction", "ASC"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content.length()").value(2))
                .andExpect(jsonPath("$.content[0].eventType").value("a-type"))
                .andExpect(jsonPath("$.content[1].eventType").value("b-type"))
                .andExpect(jsonPath("$.page.totalElements").value(3))
                .andExpect(jsonPath("$.page.totalPages").value(2));
    }

    @Test
    void auditLogUserNeedsAnIdOrAUsername() throws Exception {
        // A user with only a name fails the id-or-username check and gets 400.
        mockMvc.perform(post("/audit/audit-logs").contentType(MediaType.APPLICATION_JSON)
                        .content(auditLog("t", "{\"name\": \"Nobody\"}")))
                .andExpect(status().isBadRequest());
        // A null user is refused with 400 as well.
        mockMvc.perform(post("/audit/audit-logs").contentType(MediaType.APPLICATION_JSON)
                        .content(auditLog("t", "null")))
                .andExpect(status().isBadRequest());
    }

    @Test
    void unknownAuditLogIsNotFound() throws Exception {
        // A random id matches no row, so the not-found exception must come back as 404.
        mockMvc.perform(get("/audit/audit-logs/{id}", UUID.randomUUID())).andExpect(status().isNotFound());
    }

    @Test
    void failedMessagesAreStoredListedReadAndDeleted() throws Exception {
        // messageData is JSON text inside a JSON string, hence the escaped quotes. streamName is
        // included because the input requires it.
        String id = create("/audit/failed-messages", """
                {"eventType": "news-created", "source": "news-bs", "userId": "%s", "filterProperties": {"service": "news"},
                 "messageKey": "r-1", "messageData": "{\\"id\\":\\"r-1\\"}", "streamName": "news-events"}
                """.formatted(UUID.randomUUID()));

        // The only stored message must be first in the default listing, with a total of one.
        mockMvc.perform(get("/audit/failed-messages"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].id").value(id))
                .andExpect(jsonPath("$.page.totalElements").value(1));
        // filterProperties comes back as an object, and messageData as the stored text, which is
        // checked by substring.
        mockMvc.perform(get("/audit/failed-messages/{id}", id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.messageData").value(containsString("\"r-1\"")))
                .andExpect(jsonPath("$.filterProperties.service").value("news"));

        // Delete answers 200. Afterwards both reading and deleting the same id answer 404, so a
        // repeated delete reports not found.
        mockMvc.perform(delete("/audit/failed-messages/{id}", id)).andExpect(status().isOk());
        mockMvc.perform(get("/audit/failed-messages/{id}", id)).andExpect(status().isNotFound());
        mockMvc.perform(delete("/audit/failed-messages/{id}", id)).andExpect(status().isNotFound());
    }

    @Test
    void failedMessageWithoutItsStreamIsRefused() throws Exception {
        // Without streamName the @NotBlank on InputFailedMessageDto refuses the body with 400.
        mockMvc.perform(post("/audit/failed-messages").contentType(MediaType.APPLICATION_JSON).content("""
                        {"eventType": "t", "source": "s", "messageKey": "k", "messageData": "{}"}
                        """))
                .andExpect(status().isBadRequest());
    }

    @Test
    void messageThatAProducerCannotSendLandsInTheFailedMessages() throws Exception {
        UUID userId = UUID.randomUUID();
        // A standalone Environment on the local stream port, 5552, backs a MessageProducer built
        // by hand with the PERSIST handler and a two-second Duration. Closing the environment ends
        // the attempt.
        try (Environment environment = Environment.builder().addressResolver(address -> new Address("127.0.0.1", 5552)).build()) {
            // nothing creates this stream, so the broker refuses the producer
            new MessageProducer(environment, "absent-" + UUID.randomUUID(), failedMessageHandler, Duration.ofSeconds(2))
                    .publishEvent(Map.of("r-1", UntypedMessagingEventDto.builder().id("r-1")
                            .user(MessagingEventUserDto.builder().id(userId).build()).build()), "news-created", "news-bs", Map.of());
        }
        // The listing is read right after the producer block without polling, so the test relies
        // on the handler having stored the message before publishEvent returned. A message with
        // only a key lacks eventType, source, messageData and streamName, so its POST fails
        // validation and the handler returns false.
        mockMvc.perform(get("/audit/failed-messages"))
                .andExpect(jsonPath("$.content[0].messageKey").value("r-1"))
                .andExpect(jsonPath("$.content[0].eventType").value("news-created"))
                .andExpect(jsonPath("$.content[0].userId").value(userId.toString()))
                .andExpect(jsonPath("$.content[0].streamName").value(containsString("absent-")));
        // a message that audit-dm refuses is reported as not kept
        assertThat(failedMessageHandler.handleFailedMessage(FailedMessageDto.builder().messageKey("k").build())).isFalse();
    }

    @Test
    void logFileIsDownloaded() throws Exception {
        // Passes only if the log file already holds a line naming this test class, such as one
        // written at startup.
        mockMvc.perform(get("/audit/diagnostics/download-logs"))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM))
                .andExpect(content().string(containsString("AuditDmApplicationTest")));
    }
}
