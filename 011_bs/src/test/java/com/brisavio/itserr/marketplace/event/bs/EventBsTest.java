/*
 * Runs end-to-end scenarios against the full Spring context. Requests go through MockMvc with a
 * JWT for a random user, and each downstream HTTP service is a stub on the shared WireMock server.
 * Message streams on the broker are named with a per-run UUID. The Recording configuration funnels
 * everything the service publishes on its resources and events streams into one blocking queue.
 * That queue is cleared before each test and drained by publishedTypes, so order can be asserted.
 * The test itself writes to the institutional-page stream to drive the service's consumer, and all
 * three streams are deleted when the context closes.
 */
package com.brisavio.itserr.marketplace.event.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.matching;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.notFound;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.put;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.jayway.jsonpath.JsonPath;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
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
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The business service through its controllers, services, Feign clients, producers and consumer,
 * with WireMock standing in for event-dm, user-profile-dm, institutional-page-bs and the
 * workspace, and the local RabbitMQ carrying its messages (streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class EventBsTest implements WireMockServerTest {

    /**
     * One UUID per JVM keeps stream names unique. Because consumers read from offset FIRST, a
     * reused name would replay an earlier run's messages into the queue.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /** Name, producer and consumer of each stream the run makes (and deletes at the end). */
    private static final String[][] STREAMS = {
            {"resources", "event-resource-producer", "recordingHandler"},
            {"events", "event-event-producer", "recordingHandler"},
            {"ip", "test-ip-producer", "institutionalPageEventConsumer"}};

    /**
     * For example, the row starting with "events" yields event-bs-test-events- followed by RUN.
     */
    private static String streamName(String[] stream) {
        return "event-bs-test-" + stream[0] + "-" + RUN;
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // Every downstream base URL points at the WireMock port, so all outgoing HTTP calls hit
        // the stubs below.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        List.of("event-dm.base-url", "audit-dm.base-url", "event.bs.user-profile-dm.base-url",
                "event.bs.institutional-page-bs.base-url", "event.bs.workspace-bs.base-url").forEach(key -> registry.add(key, () -> url));
        // Turns on the diagnostic publish endpoint that the last test calls.
        registry.add("event.bs.diagnostics.publish-message-enabled", () -> "true");
        // Row i of STREAMS becomes messaging.streams[i]; for example, row 1 sets the events stream
        // with producer event-event-producer and handler recordingHandler.
        for (int i = 0; i < STREAMS.length; i++) {
            String prefix = "messaging.streams[" + i + "].";
            String[] stream = STREAMS[i];
            registry.add(prefix + "name", () -> streamName(stream));
            registry.add(prefix + "producer.name", () -> stream[1]);
            // The consumer name comes from the row's short name only, while the stream name also
            // carries RUN.
            registry.add(prefix + "consumer.name", () -> "event-bs-test-" + stream[0]);
            registry.add(prefix + "consumer.handler-bean-name", () -> stream[2]);
            // FIRST makes each consumer read its stream from the start, so messages published
            // before the consumer attaches are still delivered.
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
            // With zero retry attempts, a message the handler fails on is not handed to it again.
            registry.add(prefix + "consumer.retry-attempts", () -> "0");
        }
    }

    /** Keeps every message the service publishes on its two streams. */
    @TestConfiguration
    static class Recording {
        @Bean
        BlockingQueue<CloudEvent> published() {
            // Unbounded, so add never fails for lack of capacity however many messages arrive.
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // Both recording consumers use this handler, so messages from the resources and events
            // streams interleave in one queue in arrival order.
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the context closes and removes all three run-specific streams from the
            // broker.
            return () -> Arrays.stream(STREAMS).forEach(stream -> environment.deleteStream(streamName(stream)));
        }
    }

    @Autowired
    private MockMvc mockMvc;
    /**
     * The same queue that Recording's handler fills.
     */
    @Autowired
    private BlockingQueue<CloudEvent> published;
    @Autowired
    private ProducerRegistry producerRegistry;

    /**
     * JUnit makes a new instance for each test method by default, so these ids differ per test and
     * stubs or messages from one test cannot match another's.
     */
    private final UUID userId = UUID.randomUUID();
    private final UUID maintainer = UUID.randomUUID();
    private final UUID eventId = UUID.randomUUID();
    private final UUID pageId = UUID.randomUUID();

    @BeforeEach
    void clearPublished() {
        // Drops messages from earlier tests that are already queued, so the assertions only see
        // what the current test triggers.
        published.clear();
    }

    /** An event of the data manager, with one participant (the caller) when subscribed. */
    private String dmEvent(boolean subscribed) {
        // The maintainer UUID fills both maintainerId and eventPlannerId, so one profile lookup
        // resolves both. The image id is random on every call, and the page keeps pageId but
        // carries "old name", which later assertions expect to be replaced.
        return """
                {"id": "%s", "title": "Synod", "eventType": "webinar", "content": "c", "image": {"id": "%s", "url": "http://img/1"},
                 "startDate": "2030-05-01", "maintainerId": "%s", "eventPlannerId": "%s", "subscribed": %s,
                 "institutionalPages": [{"id": "%s", "name": "old name"}], "subscribedParticipantsCount": %d,
                 "subscribedParticipants": %s, "creationTime": "2026-01-02T03:04:05Z", "updateTime": "2026-01-03T03:04:05Z"}"""
                .formatted(eventId, UUID.randomUUID(), maintainer, maintainer, subscribed, pageId, subscribed ? 1 : 0,
                        subscribed ? "[{\"id\": \"%s\", \"userId\": \"%s\", \"eventId\": \"%s\"}]".formatted(UUID.randomUUID(), userId, eventId) : "[]");
    }

    private void stubLookups() {
        // Returns profiles for both the maintainer and the caller, with an orcid only on the
        // caller's, so assertions can tell which id was resolved to which profile.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson("""
                {"content": [{"id": "%s", "firstName": "Mia", "lastName": "Rossi"}, {"id": "%s", "firstName": "Ada", "orcid": "0000"}],
                 "page": {"size": 2, "number": 0, "totalElements": 2, "totalPages": 1}}""".formatted(maintainer, userId))));
        // The published-page search gives pageId the name "Page of today", unlike the data
        // manager's "old name", so the create assertion proves that names come from this lookup.
        wireMockServer().stubFor(post(urlPathEqualTo("/institutional-page/institutional-pages/published/search")).willReturn(okJson("""
                {"content": [{"id": "%s", "name": "Page of today"}], "page": {"size": 1, "number": 0, "totalElements": 1, "totalPages": 1}}"""
                .formatted(pageId))));
    }

    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        // Each request carries a JWT for userId, which the participant and subscription assertions
        // depend on.
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId));
        // A null body sets no content type, as needed for GET, DELETE and bodyless POST calls.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    /** The messages published until none comes for a moment, as "key type". */
    private List<String> publishedTypes() throws InterruptedException {
        List<String> types = new ArrayList<>();
        CloudEvent event;
        // Waits up to 10 s for the first message, then 1 s for each later one. The loop stops at
        // the first 1 s gap, leaving any slower messages in the queue.
        while ((event = published.poll(types.isEmpty() ? 10 : 1, TimeUnit.SECONDS)) != null) {
            // Each entry reads like the event id, a space, then a type such as event.created.
            types.add(CloudEventUtil.getKey(event) + " " + event.getType());
        }
        return types;
    }

    @Test
    void createReadListUpdateAndDeleteWithProfilesPagesAndMessages() throws Exception {
        stubLookups();
        // Create answers 201 with the unsubscribed event, while GET and PUT below answer with the
        // subscribed variant.
        wireMockServer().stubFor(post(urlEqualTo("/event/events")).willReturn(okJson(dmEvent(false)).withStatus(201)));
        wireMockServer().stubFor(get(urlEqualTo("/event/events/" + eventId)).willReturn(okJson(dmEvent(true))));
        wireMockServer().stubFor(put(urlEqualTo("/event/events/" + eventId)).willReturn(okJson(dmEvent(true))));
        wireMockServer().stubFor(delete(urlEqualTo("/event/events/" + eventId)).willReturn(aResponse().withStatus(204)));
        // urlPathEqualTo ignores the query string, so the list call's associationsToLoad and
        // pageSize parameters still match this stub.
        wireMockServer().stubFor(get(urlPathEqualTo("/event/events")).willReturn(okJson("""
                {"content": [%s], "page": {"size": 5, "number": 0, "totalElements": 1, "totalPages": 1}}""".formatted(dmEvent(false)))));
        String body = """
                {"title": "Synod", "timezone": "UTC", "eventConductors": [{"firstName": "A", "lastName": "B"}],
                 "schedules": [{"startDate": "2030-05-01"}]}""";

        // The response must replace maintainerId with a resolved maintainer profile and take page
        // names from the published-page lookup.
        call(MockMvcRequestBuilders.post("/event/events"), body)
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.maintainer.firstName").value("Mia"))
                .andExpect(jsonPath("$.maintainerId").doesNotExist())
                .andExpect(jsonPath("$.institutionalPages[0].name").value("Page of today"));
        // Checks that the service forwards a bearer token and the schedule's start date to the
        // data manager.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/event/events"))
                .withHeader(HttpHeaders.AUTHORIZATION, matching("Bearer .+"))
                .withRequestBody(matchingJsonPath("$.schedules[0].startDate", equalTo("2030-05-01"))));

        // The single participant's userId must resolve to the caller's profile, orcid included.
        call(MockMvcRequestBuilders.get("/event/events/" + eventId), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subscribedParticipants[0].firstName").value("Ada"))
                .andExpect(jsonPath("$.subscribedParticipants[0].orcid").value("0000"));
        // The event planner resolving to the maintainer's last name shows that the list path also
        // loads profiles when associationsToLoad is all.
        call(MockMvcRequestBuilders.get("/event/events").param("associationsToLoad", "all").param("pageSize", "5"), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.page.totalElements").value(1))
                .andExpect(jsonPath("$.content[0].eventPlanner.lastName").value("Rossi"));
        call(MockMvcRequestBuilders.put("/event/events/" + eventId), body).andExpect(status().isOk());
        call(MockMvcRequestBuilders.delete("/event/events/" + eventId), null).andExpect(status().isNoContent());

        // containsExactly also checks order: for each of create, update and delete, the resource
        // message must come before the event message, all keyed by eventId.
        assertThat(publishedTypes()).containsExactly(
                eventId + " event.resource-created", eventId + " event.created",
                eventId + " event.resource-updated", eventId + " event.updated",
                eventId + " event.resource-deleted", eventId + " event.deleted");
    }

    @Test
    void registrationsPublishTheSubscriptionToTheMaintainer() throws Exception {
        stubLookups();
        // Register answers with the subscribed event and unregister with the unsubscribed one.
        wireMockServer().stubFor(post(urlEqualTo("/event/events/%s/register".formatted(eventId))).willReturn(okJson(dmEvent(true))));
        wireMockServer().stubFor(delete(urlEqualTo("/event/events/%s/register".formatted(eventId))).willReturn(okJson(dmEvent(false))));

        call(MockMvcRequestBuilders.post("/event/events/%s/register".formatted(eventId)), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subscribed").value(true));
        // Polled one by one so the subscription payload can be read; the resource update must come
        // first.
        CloudEvent resource = published.poll(10, TimeUnit.SECONDS);
        CloudEvent subscription = published.poll(10, TimeUnit.SECONDS);
        assertThat(resource.getType()).isEqualTo("event.resource-updated");
        assertThat(subscription.getType()).isEqualTo("event.subscription");
        String message = new String(subscription.getData().toBytes());
        // category comes from the data manager's eventType "webinar".
        assertThat((String) JsonPath.read(message, "$.category")).isEqualTo("webinar");
        assertThat((String) JsonPath.read(message, "$.user.id")).isEqualTo(userId.toString());
        // Only the maintainer is to be notified, not the user who subscribed.
        assertThat((List<String>) JsonPath.read(message, "$.additionalData.notifyUserIds")).containsExactly(maintainer.toString());
        assertThat((Boolean) JsonPath.read(message, "$.additionalData.resolveUri")).isTrue();
        // The start date is taken from the event, 2030-05-01.
        assertThat((String) JsonPath.read(message, "$.additionalData.startDate")).isEqualTo("2030-05-01");

        call(MockMvcRequestBuilders.delete("/event/events/%s/register".formatted(eventId)), null).andExpect(status().isOk());
        // Unregistering must produce a resource update followed by an un-subscription message.
        assertThat(publishedTypes()).containsExactly(eventId + " event.resource-updated", eventId + " event.un-subscription");
    }

    @Test
    void programRegistrationRelaysTheDataManagersAnswers() throws Exception {
        stubLookups();
        UUID programId = UUID.randomUUID();
        String path = "/event/events/%s/programs/%s/register".formatted(eventId, programId);
        wireMockServer().stubFor(post(urlEqualTo(path)).willReturn(okJson(dmEvent(true))));
        // The DELETE stub answers 409 with a JSON messages body, to check that status and messages
        // are relayed to the caller.
        wireMockServer().stubFor(delete(urlEqualTo(path)).willReturn(aResponse().withStatus(409)
                .withHeader("Content-Type", "application/json").withBody("{\"messages\": [\"The program is full\"]}")));

        call(MockMvcRequestBuilders.post(path), "{\"remoteParticipation\": false}").andExpect(status().isOk());
        wireMockServer().verify(postRequestedFor(urlEqualTo(path)).withRequestBody(matchingJsonPath("$.remoteParticipation", equalTo("false"))));
        // The POST stub would answer 200 to any body, so this 400 must come from the service's own
        // check of the request without remoteParticipation.
        call(MockMvcRequestBuilders.post(path), "{}").andExpect(status().isBadRequest());
        call(MockMvcRequestBuilders.delete(path), null)
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.messages[0]").value("The program is full"));
        // Program registration must publish nothing; no message arrives within 2 s.
        assertThat(published.poll(2, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void uploadAndReplaceImageInTheWorkspaceFolder() throws Exception {
        wireMockServer().stubFor(get(urlEqualTo("/workspace")).willReturn(okJson("{\"id\": \"root\"}")));
        // The folder lookup answers 404, which drives the create-folder branch of
        // DefaultImageService.
        wireMockServer().stubFor(get(urlPathEqualTo("/workspace/folders/root/folder-by-name")).willReturn(notFound()));
        // The plain body f1 becomes the folder id, which is why the upload stub below is at
        // /images/public/f1.
        wireMockServer().stubFor(post(urlEqualTo("/workspace/folders/root/folders")).willReturn(aResponse().withStatus(201).withBody("f1")));
        wireMockServer().stubFor(post(urlEqualTo("/workspace/images/public/f1"))
                .willReturn(okJson("{\"id\": \"doc1\", \"publicLink\": \"http://files/doc1\"}")));
        wireMockServer().stubFor(put(urlEqualTo("/workspace/images/public/doc1"))
                .willReturn(okJson("{\"id\": \"doc1\", \"publicLink\": \"http://files/doc1?v=2\"}")));
        // Two bytes are enough, since the stubs don't inspect the file content.
        MockMultipartFile image = new MockMultipartFile("image", "poster.png", "image/png", new byte[] {1, 2});

        mockMvc.perform(multipart("/event/images").file(image)
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId)))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.id").value("doc1"))
                .andExpect(jsonPath("$.publicLink").value("http://files/doc1"));
        // The created folder's name must equal the configured images folder name, which is
        // eventImages here.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/workspace/folders/root/folders"))
                .withRequestBody(matchingJsonPath("$.name", equalTo("eventImages"))));
        // multipart defaults to POST, so HttpMethod.PUT is needed to reach the update endpoint;
        // the new publicLink shows that the reply is passed through.
        mockMvc.perform(multipart(HttpMethod.PUT, "/event/images/doc1").file(image)
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.publicLink").value("http://files/doc1?v=2"));
    }

    @Test
    void deletedApprovedInstitutionalPageIsRemovedFromAllEvents() throws Exception {
        // A page whose deletion was not approved; events must keep it.
        UUID kept = UUID.randomUUID();
        wireMockServer().stubFor(delete(urlPathEqualTo("/event/events/institutional-page/" + pageId)).willReturn(aResponse().withStatus(204)));
        // Both messages are DELETE status changes, and only the approved one should remove the
        // page from events.
        MessagingEventDto<Map<String, Object>> rejected = MessagingEventDto.<Map<String, Object>>builder()
                .id(kept.toString()).additionalData(Map.of("operationType", "DELETE", "approved", false)).build();
        MessagingEventDto<Map<String, Object>> deleted = MessagingEventDto.<Map<String, Object>>builder()
                .id(pageId.toString()).additionalData(Map.of("operationType", "DELETE", "approved", true)).build();
        // Published straight to the institutional-page stream, whose consumer is the service's
        // institutionalPageEventConsumer.
        producerRegistry.getMessageProducer("test-ip-producer").publishEvent(Map.of(kept.toString(), rejected),
                "institutional-page.status-change", "test", Map.of());
        producerRegistry.getMessageProducer("test-ip-producer").publishEvent(Map.of(pageId.toString(), deleted),
                "institutional-page.status-change", "test", Map.of());

        // The consumer runs asynchronously, so this polls WireMock up to 100 times at 100 ms,
        // about 10 s, until the DELETE arrives.
        for (int i = 0; i < 100 && wireMockServer().findAll(deleteRequestedFor(urlPathEqualTo("/event/events/institutional-page/" + pageId))).isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Exactly one removal for the approved page and none for the rejected one.
        wireMockServer().verify(1, deleteRequestedFor(urlPathEqualTo("/event/events/institutional-page/" + pageId)));
        wireMockServer().verify(0, deleteRequestedFor(urlPathEqualTo("/event/events/institutional-page/" + kept)));
    }

    @Test
    void diagnosticsServeTheLogAndPublishATestEvent() throws Exception {
        // The log is served as an attachment named event-bs.log.
        call(MockMvcRequestBuilders.get("/event/diagnostics/download-logs"), null)
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"event-bs.log\""));
        // Works only because properties() enables publish-message; CREATED makes the service emit
        // both a resource-created and a created message.
        call(MockMvcRequestBuilders.get("/event/diagnostics/publish-message").param("eventType", "CREATED"), null)
                .andExpect(status().isOk());
        // The keys here are not known to the test, so only the part after the first space, the
        // type, is compared.
        assertThat(publishedTypes()).extracting(type -> type.substring(type.indexOf(' ') + 1))
                .containsExactly("event.resource-created", "event.created");
    }
}
