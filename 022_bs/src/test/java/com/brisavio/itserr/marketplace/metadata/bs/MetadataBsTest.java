/*
 * Runs the whole application in a Spring context and drives it through MockMvc with a JWT for
 * either the creator or the moderator. The three downstream base URLs all point at one WireMock
 * server, so stubs tell the services apart by path. Two RabbitMQ streams with run-specific names
 * are configured, and a consumer on each hands every published CloudEvent to one shared queue.
 * After exercising the endpoints, each test drains that queue with publishedMessages() and
 * compares a "type key notifyUserIds" line per message. The streams are deleted when the context
 * closes.
 */
package com.brisavio.itserr.marketplace.metadata.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.anyRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.anyUrl;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToIgnoreCase;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.notFound;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.patch;
import static com.github.tomakehurst.wiremock.client.WireMock.patchRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.put;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The business service through its controllers, services, Feign clients and producers, with
 * WireMock standing in for the metadata data manager, user-profile-dm and user-profile-bs, and the
 * local RabbitMQ carrying its messages (streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MetadataBsTest implements WireMockServerTest {

    /**
     * One random suffix per JVM run, shared by the stream names, the property registration and the
     * deleteStreams bean, so streams left on the broker by another run are never read.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /**
     * The order matters: properties() gives index 0 the resource producer and index 1 the event
     * producer.
     */
    private static final List<String> STREAMS = List.of("metadata-bs-test-resources-" + RUN, "metadata-bs-test-events-" + RUN);

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // One WireMock server stands in for the metadata data manager, user-profile-dm and
        // user-profile-bs alike.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("metadata.bs.metadata-dm.base-url", () -> url);
        registry.add("metadata.bs.user-profile-dm.base-url", () -> url);
        registry.add("metadata.bs.user-profile-bs.base-url", () -> url);
        for (int i = 0; i < STREAMS.size(); i++) {
            String stream = STREAMS.get(i);
            // The first stream is bound to the resource producer and the second to the event
            // producer.
            String producer = i == 0 ? "metadata-resource-producer" : "metadata-event-producer";
            registry.add("messaging.streams[" + i + "].name", () -> stream);
            registry.add("messaging.streams[" + i + "].producer.name", () -> producer);
            // Each consumer is named after its stream, so the two consumers stay distinct.
            registry.add("messaging.streams[" + i + "].consumer.name", () -> stream);
            // Both consumers hand their messages to the recordingHandler bean, so messages from
            // both streams end up in one queue.
            registry.add("messaging.streams[" + i + "].consumer.handler-bean-name", () -> "recordingHandler");
            // Because the streams are new for each run, starting from the first offset replays
            // only this run's messages and misses none published before the consumer attached.
            registry.add("messaging.streams[" + i + "].consumer.offset-strategy", () -> "FIRST");
        }
    }

    /** Keeps every message the service publishes on its two streams. */
    @TestConfiguration
    static class Recording {
        @Bean
        BlockingQueue<CloudEvent> published() {
            // Unbounded, so add() from a consumer never fails, and blocking, so the test can poll
            // with a timeout while consumer threads add.
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // The handler only enqueues; any check on the message happens later in
            // publishedMessages().
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs at context shutdown and removes both run-specific streams, so each run leaves
            // no streams behind on the broker.
            return () -> STREAMS.forEach(environment::deleteStream);
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockingQueue<CloudEvent> published;

    /**
     * JUnit makes a new instance per test method, so every test gets fresh ids and cannot match
     * stubs or messages from another test.
     */
    private final UUID creatorId = UUID.randomUUID();
    private final UUID moderatorId = UUID.randomUUID();
    private final UUID metadataId = UUID.randomUUID();

    @BeforeEach
    void stubProfiles() {
        // Drops messages left over from an earlier test before this test's stubs and calls.
        published.clear();
        // Returns the creator's profile whatever ids are posted, so any other user, such as the
        // moderator, falls back to an id-only profile.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson("""
                {"content": [{"id": "%s", "firstName": "Ada", "lastName": "Lovelace", "projects": []}],
                 "page": {"size": 1, "number": 0, "totalElements": 1, "totalPages": 1}}""".formatted(creatorId))));
        // Matches only the exact query roleName=metadata-moderator, so the test profile must
        // configure that moderator role name for moderator notifications to carry moderatorId.
        wireMockServer().stubFor(get(urlEqualTo("/profiles-by-role?roleName=metadata-moderator"))
                .willReturn(okJson("[{\"id\": \"%s\"}]".formatted(moderatorId))));
    }

    /**
     * The creator and the updater are both creatorId, so one profile lookup fills both; only the
     * status changes between calls.
     */
    private String schema(String status) {
        return """
                {"id": "%s", "name": "Book", "description": "Books", "category": "standard", "status": "%s",
                 "moderationMessage": "fine", "fields": [{"name": "title", "type": "STRING", "mandatory": true}],
                 "createdAt": "2026-01-02T03:04:05Z", "updatedAt": "2026-01-03T03:04:05Z", "creatorId": "%s", "updaterId": "%s"}"""
                .formatted(metadataId, status, creatorId, creatorId);
    }

    /**
     * Wraps one item in a page envelope with one element in total, as the data manager's list
     * endpoints return it.
     */
    private String page(String content) {
        return "{\"content\": [%s], \"page\": {\"size\": 10, \"number\": 0, \"totalElements\": 1, \"totalPages\": 1}}".formatted(content);
    }

    private ResultActions call(UUID userId, MockHttpServletRequestBuilder request, String body) throws Exception {
        // The token carries userId, so the caller's identity, creator or moderator, is chosen per
        // request.
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId));
        // A null body leaves out both content type and content, for GET, DELETE and the bodiless
        // moderation request.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    /** "type key notifyUserIds" of each message published until none comes for a moment. */
    private List<String> publishedMessages() throws Exception {
        List<String> messages = new ArrayList<>();
        CloudEvent event;
        // The first poll waits up to 10 s for slow delivery; after that, one quiet second ends the
        // loop. For example, four messages arriving within the first seconds followed by 1 s of
        // silence return four lines, and no message within 10 s returns an empty list.
        while ((event = published.poll(messages.isEmpty() ? 10 : 1, TimeUnit.SECONDS)) != null) {
            JsonNode data = CloudEventUtil.getObjectMapper().readTree(event.getData().toBytes());
            // When additionalData.notifyUserIds is absent, path() yields a node that prints as
            // empty, so the line ends in a bare space, as the expected resource messages show.
            messages.add(event.getType() + " " + CloudEventUtil.getKey(event) + " " + data.path("additionalData").path("notifyUserIds"));
        }
        return messages;
    }

    @Test
    void createReadListUpdateAndDeleteMetadata() throws Exception {
        // The %s takes extra field properties: an empty string gives a valid field, and a
        // validation entry gives the invalid combination.
        String field = "{\"name\": \"lang\", \"type\": \"STRING\", \"vocabulary\": [\"it\"]%s}";
        String request = "{\"name\": \"Book\", \"category\": \"standard\", \"fields\": [%s]}";
        // vocabulary and validation exclude each other
        call(creatorId, MockMvcRequestBuilders.post("/metadata"), request.formatted(field.formatted(", \"validation\": \"[a-z]+\"")))
                .andExpect(status().isBadRequest());
        // The invalid request must be rejected before any call reaches the data manager.
        wireMockServer().verify(0, postRequestedFor(urlEqualTo("/metadata")));

        wireMockServer().stubFor(post(urlEqualTo("/metadata")).willReturn(okJson(schema("draft"))));
        call(creatorId, MockMvcRequestBuilders.post("/metadata"), request.formatted(field.formatted("")))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.category").value("standard"))
                .andExpect(jsonPath("$.creator.firstName").value("Ada"));
        // Checks that the vocabulary is forwarded to the data manager, not only accepted.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/metadata"))
                .withRequestBody(matchingJsonPath("$.fields[0].vocabulary[0]", equalTo("it"))));
        // Replaces the stub so that the data manager answers 409; the service must pass this on as
        // 409 Conflict.
        wireMockServer().stubFor(post(urlEqualTo("/metadata")).willReturn(aResponse().withStatus(409)));
        call(creatorId, MockMvcRequestBuilders.post("/metadata"), request.formatted(field.formatted("")))
                .andExpect(status().isConflict());

        wireMockServer().stubFor(get(urlEqualTo("/metadata/" + metadataId)).willReturn(okJson(schema("draft"))));
        call(creatorId, MockMvcRequestBuilders.get("/metadata/" + metadataId), null)
                .andExpect(jsonPath("$.fields[0].name").value("title"))
                .andExpect(jsonPath("$.creator.lastName").value("Lovelace"));
        // Priority 9 ranks below the default priority of the specific stubs, so those still win,
        // and any other GET, such as a random id, gets 404.
        wireMockServer().stubFor(get(anyUrl()).atPriority(9).willReturn(notFound()));
        call(creatorId, MockMvcRequestBuilders.get("/metadata/" + UUID.randomUUID()), null).andExpect(status().isNotFound());

        // The request sends STANDARD while the stub accepts any case, so the test only checks that
        // both search and category are forwarded.
        wireMockServer().stubFor(get(urlPathEqualTo("/metadata")).withQueryParam("search", equalTo("bo"))
                .withQueryParam("category", equalToIgnoreCase("standard"))
                .willReturn(okJson(page("{\"id\": \"%s\", \"name\": \"Book\", \"creatorId\": \"%s\"}".formatted(metadataId, creatorId)))));
        // The list items also get the creator's profile, fetched once for the whole page.
        call(creatorId, MockMvcRequestBuilders.get("/metadata?search=bo&category=STANDARD"), null)
                .andExpect(jsonPath("$.content[0].creator.firstName").value("Ada"))
                .andExpect(jsonPath("$.page.totalElements").value(1));
        // The status is matched without regard to case, so only its forwarding is checked.
        wireMockServer().stubFor(get(urlPathEqualTo("/metadata/mine")).withQueryParam("status", equalToIgnoreCase("draft"))
                .willReturn(okJson(page(schema("draft")))));
        call(creatorId, MockMvcRequestBuilders.get("/metadata/mine?status=draft"), null)
                .andExpect(jsonPath("$.content[0].status").value("draft"));

        wireMockServer().stubFor(put(urlEqualTo("/metadata/" + metadataId)).willReturn(okJson(schema("draft"))));
        call(creatorId, MockMvcRequestBuilders.put("/metadata/" + metadataId), request.formatted(field.formatted("")))
                .andExpect(status().isOk());
        // A deletion returns the deleted schema, and the response echoes its id.
        wireMockServer().stubFor(delete(urlEqualTo("/metadata/" + metadataId)).willReturn(okJson(schema("approved"))));
        call(creatorId, MockMvcRequestBuilders.delete("/metadata/" + metadataId), null)
                .andExpect(jsonPath("$.id").value(metadataId.toString()));

        // creation and update tell no one; a deletion tells the moderators and withdraws the resource
        assertThat(publishedMessages()).containsExactlyInAnyOrder(
                "metadata.created %s []".formatted(metadataId),
                "metadata.updated %s []".formatted(metadataId),
                "metadata.resource-deleted %s ".formatted(metadataId),
                "metadata.deleted %s [\"%s\"]".formatted(metadataId, moderatorId));
    }

    /**
     * Moves the schema through a moderation request, a moderator listing and a single read, then
     * an approval and a rejection, and checks who each resulting message notifies.
     */
    @Test
    void requestModerationThenApproveOrReject() throws Exception {
        wireMockServer().stubFor(post(urlEqualTo("/metadata/%s/moderation-request".formatted(metadataId)))
                .willReturn(okJson(schema("pending"))));
        call(creatorId, MockMvcRequestBuilders.post("/metadata/%s/moderation-request".formatted(metadataId)), null)
                .andExpect(jsonPath("$.status").value("pending"));

        // The service must forward both status, sent in upper case, and searchText for this stub
        // to match.
        wireMockServer().stubFor(get(urlPathEqualTo("/metadata/moderation")).withQueryParam("status", equalToIgnoreCase("pending"))
                .withQueryParam("searchText", equalTo("bo")).willReturn(okJson(page(schema("pending")))));
        // The moderator calls this endpoint, yet the items carry the creator's profile, because
        // the profiles come from each item's creatorId.
        call(moderatorId, MockMvcRequestBuilders.get("/metadata/moderation?status=PENDING&searchText=bo"), null)
                .andExpect(jsonPath("$.content[0].creator.firstName").value("Ada"));
        wireMockServer().stubFor(get(urlEqualTo("/metadata/%s/moderation".formatted(metadataId))).willReturn(okJson(schema("pending"))));
        call(moderatorId, MockMvcRequestBuilders.get("/metadata/%s/moderation".formatted(metadataId)), null)
                .andExpect(jsonPath("$.id").value(metadataId.toString()));

        // The approval and the rejection use the same URL; only the stubbed response is swapped
        // between them.
        String moderationStatus = "/metadata/%s/moderation-status".formatted(metadataId);
        wireMockServer().stubFor(patch(urlEqualTo(moderationStatus)).willReturn(okJson(schema("approved"))));
        call(moderatorId, MockMvcRequestBuilders.patch(moderationStatus), "{\"status\": \"APPROVED\", \"message\": \"fine\"}")
                .andExpect(jsonPath("$.status").value("approved"));
        // The status is forwarded to the data manager exactly as sent, in upper case.
        wireMockServer().verify(patchRequestedFor(urlEqualTo(moderationStatus))
                .withRequestBody(matchingJsonPath("$.status", equalTo("APPROVED"))));
        // Re-stubbed so that the second call returns a rejected schema; as the expectations show,
        // it yields a status message but no resource message.
        wireMockServer().stubFor(patch(urlEqualTo(moderationStatus)).willReturn(okJson(schema("rejected"))));
        call(moderatorId, MockMvcRequestBuilders.patch(moderationStatus), "{\"status\": \"REJECTED\"}")
                .andExpect(status().isOk());

        // the request goes to the moderators, the outcomes to the creator; only an approval makes the resource
        assertThat(publishedMessages()).containsExactlyInAnyOrder(
                "metadata.moderation-requested %s [\"%s\"]".formatted(metadataId, moderatorId),
                "metadata.resource-created %s ".formatted(metadataId),
                "metadata.status %s [\"%s\"]".formatted(metadataId, creatorId),
                "metadata.status %s [\"%s\"]".formatted(metadataId, creatorId));
    }

    /**
     * Checks that the diagnostic endpoints work without any downstream service.
     */
    @Test
    void publishDiagnosticMessageAndDownloadLogs() throws Exception {
        call(creatorId, MockMvcRequestBuilders.get("/metadata/diagnostics/publish-message?eventType=CREATED&name=probe"), null)
                .andExpect(status().isOk());
        // DELETED is refused with 400, so only the CREATED probe publishes.
        call(creatorId, MockMvcRequestBuilders.get("/metadata/diagnostics/publish-message?eventType=DELETED&name=never"), null)
                .andExpect(status().isBadRequest());
        // singleElement also proves that the refused request published nothing.
        assertThat(publishedMessages()).singleElement().asString().startsWith("metadata.created ");

        call(creatorId, MockMvcRequestBuilders.get("/metadata/diagnostics/download-logs"), null)
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM));
        // Stubs registered in stubProfiles are not requests, so a count of 0 shows that neither
        // diagnostic endpoint called any downstream service.
        wireMockServer().verify(0, anyRequestedFor(anyUrl()));
    }
}
