/*
 * Runs the whole service in a Spring test context and drives it over MockMvc with bearer tokens,
 * while the HTTP calls the service makes go to a WireMock server whose stubs each test registers.
 * Messages the service publishes on its resources and events streams land in one shared queue,
 * which publishedTypes and next read. Incoming resource events are either published through the
 * broker or fed straight to a consumer handler bean. Stream names carry a random run suffix, and
 * the streams are deleted when the context closes. Each test clears the queue and re-stubs the
 * profile lookup first.
 */
package com.brisavio.itserr.marketplace.discussion.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.patch;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.databind.JsonNode;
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
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The business service through its controller, service, Feign clients, producers and consumers,
 * with WireMock standing in for discussion-dm and user-profile-dm and the local RabbitMQ carrying
 * its messages (streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class DiscussionBsTest implements WireMockServerTest {

    /**
     * Random for each JVM, so each run makes fresh streams and, reading from the first offset,
     * never sees messages from an earlier run.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /** Name, producer and consumer of each stream the run makes (and deletes at the end). */
    private static final String[][] STREAMS = {
            {"resources", "discussion-resource-producer", "recordingHandler"},
            {"events", "discussion-event-producer", "recordingHandler"},
            {"catalog", "test-catalog-producer", "catalogItemStatusSubscriber"}};
    /**
     * Built once. Each token gets a random user id and uses the given name as both first name and
     * preferred username.
     */
    private static final String ALICE = token("alice");
    private static final String BOB = token("bob");
    private static final UUID ID = UUID.randomUUID();

    /**
     * For example, the events row gives discussion-bs-test-events- followed by the run suffix.
     */
    private static String streamName(String[] stream) {
        return "discussion-bs-test-" + stream[0] + "-" + RUN;
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // Both data managers point at the same WireMock server, so only the request paths tell
        // their stubs apart.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("discussion-dm.base-url", () -> url);
        registry.add("user-profile-dm.base-url", () -> url);
        for (int i = 0; i < STREAMS.length; i++) {
            String prefix = "messaging.streams[" + i + "].";
            // Copied into a local because the lambdas below run later and cannot capture the
            // changing loop index.
            String[] stream = STREAMS[i];
            registry.add(prefix + "name", () -> streamName(stream));
            registry.add(prefix + "producer.name", () -> stream[1]);
            registry.add(prefix + "consumer.name", () -> "discussion-bs-test-" + stream[0]);
            registry.add(prefix + "consumer.handler-bean-name", () -> stream[2]);
            // FIRST has each consumer start at the beginning of its stream, which exists only for
            // this run.
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
            registry.add(prefix + "consumer.retry-attempts", () -> "0");
        }
    }

    /** Keeps every message the service publishes on its two streams. */
    @TestConfiguration
    static class Recording {
        @Bean
        BlockingQueue<CloudEvent> published() {
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // The resources and events streams both name this handler, so messages from both end
            // up in one queue in arrival order.
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the test context closes and removes all three run-specific streams from
            // the broker.
            return () -> Arrays.stream(STREAMS).forEach(stream -> environment.deleteStream(streamName(stream)));
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockingQueue<CloudEvent> published;
    @Autowired
    private ApplicationContext context;

    static String token(String username) {
        return CoreMockJwtUtils.generateTestJwtToken(CoreMockJwtUtils.User.builder().id(UUID.randomUUID().toString())
                .firstName(username).lastName("Doe").email(username + "@x.org").preferredUsername(username).build());
    }

    /**
     * threads is spliced in as raw JSON, so "null" gives a null list and a bracketed string gives
     * an array. Every discussion carries one LIKE reaction by bob, which the read test expects to
     * be resolved to Bob's profile.
     */
    static String discussion(UUID id, String createdBy, String resourceType, String threads) {
        return """
                {"id":"%s","title":"Title","content":"text","createdBy":"%s","resourceType":"%s","visibility":"public",
                 "createdAt":"2026-01-01T10:00:00Z","threads":%s,"reactions":[{"userId":"bob","reaction":"LIKE"}]}"""
                .formatted(id, createdBy, resourceType, threads);
    }

    @BeforeEach
    void stubProfiles() {
        // Emptied first so that messages left over from an earlier test are not counted.
        published.clear();
        String profiles = """
                {"content":[{"id":"%s","preferredUsername":"alice","firstName":"Alice","lastName":"Doe"},
                            {"id":"%s","preferredUsername":"bob","firstName":"Bob","lastName":"Roe"}],
                 "page":{"size":10,"number":0,"totalElements":2,"totalPages":1}}""".formatted(UUID.randomUUID(), UUID.randomUUID());
        // The lookup by principal names answers with the same two profiles, alice's and bob's,
        // whatever names are asked for. The list test reads bob's last name from it.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-principals")).willReturn(okJson(profiles)));
    }

    private ResultActions call(HttpMethod method, String token, String path, String body) throws Exception {
        var request = request(method, path).header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
        // A content type and body are set only when a body is given. GET and DELETE calls pass
        // null.
        return mockMvc.perform(body == null ? request : request.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /** The messages published until none comes for a moment, as "key type". */
    private List<String> publishedTypes() throws InterruptedException {
        List<String> types = new ArrayList<>();
        CloudEvent event;
        // Waits up to ten seconds for the first message and one second for each later one, so
        // collection ends after a second of silence. Two quick messages give a two-item list about
        // a second after the last one arrives.
        while ((event = published.poll(types.isEmpty() ? 10 : 1, TimeUnit.SECONDS)) != null) {
            types.add(CloudEventUtil.getKey(event) + " " + event.getType());
        }
        return types;
    }

    /** The data of the next published message of the given type. */
    private JsonNode next(String type) throws Exception {
        CloudEvent event;
        // Messages of other types are taken off the queue and dropped while searching, so later
        // reads no longer see them.
        while ((event = published.poll(20, TimeUnit.SECONDS)) != null) {
            if (event.getType().equals(type)) {
                return CloudEventUtil.getObjectMapper().readTree(event.getData().toBytes());
            }
        }
        throw new AssertionError("no " + type + " published");
    }

    @Test
    void createsReadsAndDeletesDiscussionsWithMessages() throws Exception {
        // The creation stub answers 201 with the stored discussion. urlEqualTo matches the query
        // string too, so the read stub answers only a request that carries withDetails=false.
        wireMockServer().stubFor(post(urlEqualTo("/discussion")).willReturn(okJson(discussion(ID, "alice", "social", "null")).withStatus(201)));
        wireMockServer().stubFor(get(urlEqualTo("/discussion/%s?withDetails=false".formatted(ID))).willReturn(okJson(discussion(ID, "alice", "social", "null"))));
        wireMockServer().stubFor(delete(urlEqualTo("/discussion/" + ID)).willReturn(aResponse().withStatus(204)));

        call(HttpMethod.POST, ALICE, "/discussion", "{\"title\":\"Title\",\"content\":\"text\",\"resourceType\":\"social\",\"createdBy\":\"mallory\"}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.userInfoDTO.firstName").value("Alice"));
        // the creator is the caller, whatever the body says
        wireMockServer().verify(postRequestedFor(urlEqualTo("/discussion")).withRequestBody(matchingJsonPath("$.createdBy", equalTo("alice"))));
        // The created message carries the caller's username in its user and the discussion content
        // in its additional data.
        JsonNode created = next("discussion.created");
        assertThat(created.at("/user/username").asText()).isEqualTo("alice");
        assertThat(created.at("/additionalData/content").asText()).isEqualTo("text");

        // Read as the other user; the single reaction's author is resolved to a profile whose
        // first name is Bob.
        call(HttpMethod.GET, BOB, "/discussion/" + ID, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.reactions[0].userInfoDTO.firstName").value("Bob"));

        call(HttpMethod.DELETE, ALICE, "/discussion/" + ID, null).andExpect(status().isNoContent());
        // A delete publishes exactly two messages keyed by the discussion id, one of each type.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(ID + " discussion.resource-deleted", ID + " discussion.deleted");
    }

    @Test
    void listsWithTheDataManagersQueryNames() throws Exception {
        // The stubbed page body nests its counts under page.
        wireMockServer().stubFor(get(urlPathEqualTo("/discussions")).willReturn(okJson("""
                {"content":[%s],"page":{"size":5,"number":1,"totalElements":6,"totalPages":2}}""".formatted(discussion(ID, "bob", "news", "[]")))));

        // Every query name the API accepts is sent, with values that differ from the defaults so
        // that a dropped one would show. The reply exposes totalElements at its top level.
        call(HttpMethod.GET, ALICE, "/discussions?pageNumber=1&pageSize=5&sort=title&direction=ASC&outputProjection=public"
                + "&withPublications=true&associationsToLoad=news&createdAfter=2026-01-01T00:00:00Z", null)
                .andExpect(status().isOk()).andExpect(jsonPath("$.totalElements").value(6))
                .andExpect(jsonPath("$.content[0].userInfoDTO.lastName").value("Roe"));
        // The forwarded request renames sort, outputProjection, withPublications and
        // associationsToLoad to sortBy, visibility, includeThreads and resourceType. It keeps the
        // paging names and percent-encodes the colons of the instant.
        wireMockServer().verify(getRequestedFor(urlEqualTo("/discussions?pageNumber=1&pageSize=5&sortBy=title&direction=ASC"
                + "&visibility=public&includeThreads=true&resourceType=news&createdAfter=2026-01-01T00%3A00%3A00Z")));
    }

    @Test
    void updatePublishesAndRelaysTheDataManagersRefusal() throws Exception {
        // Only the update of ID succeeds. The PATCH for the other id gets a 403 with a JSON
        // message list.
        wireMockServer().stubFor(patch(urlEqualTo("/discussion/%s?withDetails=false".formatted(ID)))
                .willReturn(okJson(discussion(ID, "alice", "social", "null"))));
        UUID other = UUID.randomUUID();
        wireMockServer().stubFor(patch(urlEqualTo("/discussion/%s?withDetails=false".formatted(other)))
                .willReturn(aResponse().withStatus(403).withHeader("Content-Type", "application/json")
                        .withBody("{\"messages\":[\"You are not authorized to update this discussion\"]}")));

        call(HttpMethod.PATCH, ALICE, "/discussion/" + ID, "{\"title\":\"New\"}").andExpect(status().isOk());
        // A successful update publishes a resource-updated message and an updated message, both
        // keyed by the discussion id.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(ID + " discussion.resource-updated", ID + " discussion.updated");
        // The data manager's refusal reaches the caller as 403, not as a server error.
        call(HttpMethod.PATCH, BOB, "/discussion/" + other, "{\"title\":\"New\"}").andExpect(status().isForbidden());
    }

    @Test
    void newReplyNotifiesCreatorAndParentThreadAuthorsButNotTheWriter() throws Exception {
        UUID parent = UUID.randomUUID();
        UUID reply = UUID.randomUUID();
        // The tree: carol's parent thread has direct replies by dave (with a nested reply by erin)
        // and by bob, the new reply; frank writes another top-level thread.
        String threads = """
                [{"id":"%s","createdBy":"carol","replies":[{"id":"%s","createdBy":"dave","replies":[{"id":"%s","createdBy":"erin"}]},
                                                           {"id":"%s","createdBy":"bob"}]},
                 {"id":"%s","createdBy":"frank"}]""".formatted(parent, UUID.randomUUID(), UUID.randomUUID(), reply, UUID.randomUUID());
        // The thread post answers with the new reply's id, the parent's id and a creation time.
        wireMockServer().stubFor(post(urlEqualTo("/discussion/%s/threads".formatted(ID))).willReturn(okJson("""
                {"id":"%s","createdBy":"bob","content":"hi","parentId":"%s","createdAt":"2026-01-01T10:00:00Z"}""".formatted(reply, parent))
                .withStatus(201)));
        // This discussion lookup is stubbed without withDetails, so the exact URL must carry no
        // query string.
        wireMockServer().stubFor(get(urlEqualTo("/discussion/" + ID)).willReturn(okJson(discussion(ID, "alice", "social", threads))));

        call(HttpMethod.POST, BOB, "/discussion/%s/threads".formatted(ID), "{\"createdBy\":\"bob\",\"content\":\"hi\",\"parentId\":\"%s\"}".formatted(parent))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.id").value(reply.toString()));

        // The thread-created message has the reply's id and the reply's createdAt as its
        // timestamp. Its additional data names the discussion and sets resolveUri to false.
        JsonNode created = next("discussion.thread-created");
        assertThat(created.at("/id").asText()).isEqualTo(reply.toString());
        assertThat(created.at("/timestamp").asText()).isEqualTo("2026-01-01T10:00:00Z");
        assertThat(created.at("/additionalData/discussionId").asText()).isEqualTo(ID.toString());
        assertThat(created.at("/additionalData/resolveUri").asBoolean()).isFalse();
        // The notified users are the discussion creator alice, the parent's author carol and dave,
        // who wrote a direct reply to the parent. bob wrote the new reply, erin replied one level
        // deeper and frank is in another thread, so none of them is included.
        assertThat(CloudEventUtil.getObjectMapper().convertValue(created.at("/additionalData/notifyUserIds"), String[].class))
                .containsExactlyInAnyOrder("alice", "carol", "dave");
    }

    @Test
    void reactionsOnDiscussionsPublishAndOnThreadsAreRelayed() throws Exception {
        UUID thread = UUID.randomUUID();
        // The reaction type travels as a query parameter, so the stubs match LOVE and CURIOUS in
        // the URL.
        wireMockServer().stubFor(post(urlEqualTo("/discussion/%s/reactions/bob?reactionType=LOVE".formatted(ID))).willReturn(aResponse().withStatus(201)));
        wireMockServer().stubFor(delete(urlEqualTo("/discussion/%s/reactions/bob".formatted(ID))).willReturn(aResponse().withStatus(204)));
        wireMockServer().stubFor(post(urlEqualTo("/discussion/%s/threads/%s/reactions/bob?reactionType=CURIOUS".formatted(ID, thread)))
                .willReturn(aResponse().withStatus(201)));
        wireMockServer().stubFor(get(urlEqualTo("/discussion/%s?withDetails=false".formatted(ID))).willReturn(okJson(discussion(ID, "alice", "social", "null"))));

        call(HttpMethod.POST, BOB, "/discussion/%s/reactions/bob?reactionType=LOVE".formatted(ID), null).andExpect(status().isCreated());
        call(HttpMethod.DELETE, BOB, "/discussion/%s/reactions/bob".formatted(ID), null).andExpect(status().isNoContent());
        call(HttpMethod.POST, BOB, "/discussion/%s/threads/%s/reactions/bob?reactionType=CURIOUS".formatted(ID, thread), null)
                .andExpect(status().isCreated());
        // Adding and removing a discussion reaction each publish the same updated pair, four
        // messages in all. The thread reaction adds none, or the exact match would fail.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(ID + " discussion.resource-updated", ID + " discussion.updated",
                ID + " discussion.resource-updated", ID + " discussion.updated");
    }

    private static MessagingEventDto<Map<String, Object>> event(UUID id, String status, Map<String, Object> additionalData) {
        // The fixed title is the one the catalog test later expects as the title of the opened
        // discussion.
        return MessagingEventDto.<Map<String, Object>>builder().id(id.toString()).title("Resource title").status(status)
                .additionalData(additionalData).build();
    }

    private void feed(String handler, UUID id, String type, MessagingEventDto<?> event) throws Exception {
        // Calls the handler bean directly rather than through the broker. The round trip through
        // serialize and deserialize gives the handler a CloudEvent shaped as if read off a stream,
        // built with the given id.
        context.getBean(handler, ConsumerMessageHandler.class).handleMessage(CloudEventUtil.deserialize(CloudEventUtil.serialize(
                CloudEventUtil.build(id.toString(), CloudEventUtil.getObjectMapper().writeValueAsBytes(event), type, "test", Map.of()))));
    }

    @Test
    void approvedCatalogItemOpensItsMaintainersDiscussionAndDeletionRemovesIt() throws Exception {
        UUID item = UUID.randomUUID();
        UUID maintainer = UUID.randomUUID();
        // The maintainer id resolves to the username bob, which must become the creator of the
        // discussion.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson("""
                {"content":[{"id":"%s","preferredUsername":"bob"}],"page":{"size":1,"number":0,"totalElements":1,"totalPages":1}}""".formatted(maintainer))));
        wireMockServer().stubFor(post(urlEqualTo("/discussion")).willReturn(okJson(discussion(ID, "bob", "item", "null")).withStatus(201)));

        // through the broker, as the catalog publishes it
        context.getBean(ProducerRegistry.class).getMessageProducer("test-catalog-producer").publishEvent(Map.of(item.toString(),
                event(item, "approved", Map.of("operationType", "create", "maintainerId", maintainer.toString()))),
                "catalog.item.status-change", "catalog-bs", Map.of());
        // The category of the created message is the resource type, item.
        assertThat(next("discussion.created").at("/category").asText()).isEqualTo("item");
        wireMockServer().verify(postRequestedFor(urlEqualTo("/discussion"))
                .withRequestBody(matchingJsonPath("$.resourceId", equalTo(item.toString())))
                .withRequestBody(matchingJsonPath("$.resourceType", equalTo("item")))
                .withRequestBody(matchingJsonPath("$.createdBy", equalTo("bob")))
                .withRequestBody(matchingJsonPath("$.title", equalTo("Resource title"))));

        // a status change that is no approved creation opens nothing
        feed("catalogItemStatusSubscriber", item, "catalog.item.status-change", event(item, "draft", Map.of("operationType", "create")));
        // Still one creation, because the draft status opened none.
        wireMockServer().verify(1, postRequestedFor(urlEqualTo("/discussion")));

        // Deletion first looks the discussion up by resource id and lowercase resource type, then
        // deletes it by its own id.
        wireMockServer().stubFor(get(urlEqualTo("/discussion/resource/%s?resourceType=item".formatted(item))).willReturn(okJson(discussion(ID, "bob", "item", "null"))));
        wireMockServer().stubFor(delete(urlEqualTo("/discussion/" + ID)).willReturn(aResponse().withStatus(204)));
        feed("catalogItemStatusSubscriber", item, "catalog.item.deleted", event(item, "approved", Map.of("operationType", "delete")));
        wireMockServer().verify(deleteRequestedFor(urlEqualTo("/discussion/" + ID)));
    }

    @Test
    void approvedInstitutionalPageCreationOpensItsDiscussionAndDeletionRemovesIt() throws Exception {
        UUID page = UUID.randomUUID();
        wireMockServer().stubFor(post(urlEqualTo("/discussion")).willReturn(okJson(discussion(ID, "alice", "institutional-page", "null")).withStatus(201)));
        wireMockServer().stubFor(get(urlEqualTo("/discussion/resource/%s?resourceType=institutional-page".formatted(page)))
                .willReturn(okJson(discussion(ID, "alice", "institutional-page", "null"))));
        wireMockServer().stubFor(delete(urlEqualTo("/discussion/" + ID)).willReturn(aResponse().withStatus(204)));

        // A CREATE that is not approved is ignored, so only the second event opens a discussion.
        // This stream uses uppercase operation types, unlike the catalog's lowercase ones.
        feed("institutionalPageCreationSubscriber", page, "institutional-page.status-change",
                event(page, null, Map.of("approved", false, "operationType", "CREATE")));
        feed("institutionalPageCreationSubscriber", page, "institutional-page.status-change",
                event(page, null, Map.of("approved", true, "operationType", "CREATE")));
        wireMockServer().verify(1, postRequestedFor(urlEqualTo("/discussion"))
                .withRequestBody(matchingJsonPath("$.resourceType", equalTo("institutional-page"))));

        // An approved DELETE finds the discussion by its resource and deletes it.
        feed("institutionalPageCreationSubscriber", page, "institutional-page.status-change",
                event(page, null, Map.of("approved", true, "operationType", "DELETE")));
        wireMockServer().verify(deleteRequestedFor(urlEqualTo("/discussion/" + ID)));
    }

    @Test
    void createdNewsEventFolderAndDocumentOpenDiscussionsFoldersAndDocumentsPrivate() throws Exception {
        wireMockServer().stubFor(post(urlEqualTo("/discussion")).willReturn(okJson(discussion(ID, "alice", "news", "null")).withStatus(201)));
        // Each row gives the handler bean, the event type, the expected resource type and the
        // expected visibility. Every event asks for public visibility, yet folders and documents
        // are created private.
        String[][] cases = {{"newsCreationSubscriber", "news.created", "news", "public"},
                {"eventCreationSubscriber", "event.created", "event", "public"},
                {"folderCreationSubscriber", "workspace.folder.created", "folder", "private"},
                {"documentCreationSubscriber", "workspace.document.created", "document", "private"}};
        for (String[] c : cases) {
            UUID id = UUID.randomUUID();
            feed(c[0], id, c[1], event(id, null, Map.of("content", "about", "visibility", "public")));
            // another type on the same stream opens nothing
            feed(c[0], UUID.randomUUID(), c[1] + ".other", event(id, null, Map.of()));
            // Counted per resource id, so each case must open exactly one discussion for its own
            // event.
            wireMockServer().verify(1, postRequestedFor(urlEqualTo("/discussion"))
                    .withRequestBody(matchingJsonPath("$.resourceId", equalTo(id.toString())))
                    .withRequestBody(matchingJsonPath("$.resourceType", equalTo(c[2])))
                    .withRequestBody(matchingJsonPath("$.visibility", equalTo(c[3])))
                    .withRequestBody(matchingJsonPath("$.content", equalTo("about"))));
        }
        // A total of four confirms that the events of the other type opened none.
        wireMockServer().verify(4, postRequestedFor(urlEqualTo("/discussion")));
    }

    @Test
    void downloadsLogFile() throws Exception {
        // Only the 200 status is checked, not the content of the file.
        call(HttpMethod.GET, ALICE, "/discussion/diagnostics/download-logs", null).andExpect(status().isOk());
    }
}
