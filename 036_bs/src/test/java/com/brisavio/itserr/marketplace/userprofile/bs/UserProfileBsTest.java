/*
 * Drives the service end to end through MockMvc with a test JWT for a random caller. Every
 * downstream HTTP call is stubbed on the shared WireMock server, and the test checks both the
 * requests sent out and the messages published on four RabbitMQ streams whose names are unique to
 * this run. Stream and base-URL properties are registered before the context starts. A recording
 * handler consumes the two output streams into one blocking queue, which each test clears first
 * and reads through publishedTypes. Inbound institutional-page and catalog events come either
 * through a real producer and the broker, or by calling a consumer directly with a serialised and
 * deserialised CloudEvent.
 */
package com.brisavio.itserr.marketplace.userprofile.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.matching;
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
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathMatching;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.CatalogEventConsumer;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.InstitutionalPageEventConsumer;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.github.tomakehurst.wiremock.matching.RequestPatternBuilder;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.time.Duration;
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
 * The business service through its controller, service, Feign clients and producers, with
 * WireMock standing in for user-profile-dm, the workspace and the social-networking service, and
 * the local RabbitMQ carrying its messages (streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class UserProfileBsTest implements WireMockServerTest {

    /**
     * Generated once per JVM, so every stream name differs between runs. Because consumers start
     * from the first offset, a fresh stream keeps them from reading messages left by an earlier
     * run.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /** Name, producer and consumer of each stream the run makes (and deletes at the end). */
    private static final String[][] STREAMS = {
            {"resources", "user-profile-resource-producer", "recordingHandler"},
            {"events", "user-profile-event-producer", "recordingHandler"},
            {"ip", "test-ip-producer", "institutionalPageEventConsumer"},
            {"catalog", "test-catalog-producer", "catalogEventConsumer"}};

    /**
     * Joins the short name and the run id, so {"ip", ...} becomes "user-profile-bs-test-ip-"
     * followed by RUN.
     */
    private static String streamName(String[] stream) {
        return "user-profile-bs-test-" + stream[0] + "-" + RUN;
    }

    /**
     * Runs before the application context is built, so the clients and streams are set up against
     * WireMock and this run's streams from the start.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // user-profile-dm and the workspace share the WireMock root. The social-networking client
        // gets a /social-networking prefix, which is why the role stubs below include that
        // segment.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("user-profile.bs.user-profile-dm.base-url", () -> url);
        registry.add("user-profile.bs.workspace-bs.base-url", () -> url);
        registry.add("user-profile.bs.social-networking-d4s.base-url", () -> url + "/social-networking");
        // Entry i becomes messaging.streams[i], so the order of STREAMS defines the indexed list
        // the messaging configuration reads.
        for (int i = 0; i < STREAMS.length; i++) {
            String prefix = "messaging.streams[" + i + "].";
            String[] stream = STREAMS[i];
            registry.add(prefix + "name", () -> streamName(stream));
            registry.add(prefix + "producer.name", () -> stream[1]);
            // The consumer name leaves out RUN and stays the same from run to run, while the
            // stream name it reads changes.
            registry.add(prefix + "consumer.name", () -> "user-profile-bs-test-" + stream[0]);
            registry.add(prefix + "consumer.handler-bean-name", () -> stream[2]);
            // FIRST lets a consumer receive messages sent before it attached. Zero retries means a
            // handler failure is not replayed into later assertions.
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
            registry.add(prefix + "consumer.retry-attempts", () -> "0");
        }
    }

    /** Keeps every message the service publishes on its two streams. */
    @TestConfiguration
    static class Recording {
        /**
         * One queue instance is injected both into recordingHandler and into the test's published
         * field, so whatever the handler receives, the test can poll.
         */
        @Bean
        BlockingQueue<CloudEvent> published() {
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // The handler only appends each received CloudEvent. LinkedBlockingQueue has no
            // capacity bound here, so add does not block or reject.
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the context closes and removes all four streams by their per-run names,
            // including the two inbound ones.
            return () -> Arrays.stream(STREAMS).forEach(stream -> environment.deleteStream(streamName(stream)));
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockingQueue<CloudEvent> published;
    @Autowired
    private ProducerRegistry producerRegistry;
    @Autowired
    private InstitutionalPageEventConsumer institutionalPageEventConsumer;
    @Autowired
    private CatalogEventConsumer catalogEventConsumer;

    /**
     * Set when each test instance is created. It identifies the caller in every token and serves
     * as the own-profile id in the stubs and expected message keys.
     */
    private final UUID userId = UUID.randomUUID();

    @BeforeEach
    void clearPublished() {
        // Drops messages that earlier tests left behind, so each test's expectations count only
        // its own publishes.
        published.clear();
    }

    /**
     * A minimal profile with one expertise displayed as "Law" and a fresh random expertise id on
     * each call. The create test relies on "Law" reaching the interests lookup.
     */
    private static String profile(UUID id, String username) {
        return """
                {"id": "%s", "firstName": "Ada", "lastName": "Lovelace", "preferredUsername": "%s",
                 "creationTime": "2026-01-02T03:04:05Z", "projects": [], "expertises": [{"id": "%s", "displayName": "Law"}]}"""
                .formatted(id, username, UUID.randomUUID());
    }

    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        // Every call made through this helper is authenticated as userId. The create test checks
        // that a bearer token reaches the data manager.
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId));
        // A null body sends no content type at all. GET, DELETE and query-parameter-only calls use
        // this.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    /** The types of the messages published until none comes for a moment, keyed by message key. */
    private List<String> publishedTypes() throws InterruptedException {
        List<String> types = new ArrayList<>();
        CloudEvent event;
        // Waits up to 10 s for the first message, then ends after any 1 s gap. For example, four
        // messages arriving close together give four entries, and no messages give an empty list
        // after 10 s. Each entry is "<key> <type>".
        while ((event = published.poll(types.isEmpty() ? 10 : 1, TimeUnit.SECONDS)) != null) {
            types.add(CloudEventUtil.getKey(event) + " " + event.getType());
        }
        return types;
    }

    private void stubOwnProfile() {
        // Stubs the read of the caller's own profile. The tests that change it call this before
        // their requests.
        wireMockServer().stubFor(get(urlEqualTo("/profile")).willReturn(okJson(profile(userId, "ada"))));
    }

    @Test
    void createProfileInHiddenFolderAndTellInterestedUsers() throws Exception {
        // A second user whom the interests lookup returns next to the caller.
        UUID interested = UUID.randomUUID();
        wireMockServer().stubFor(get(urlEqualTo("/workspace")).willReturn(okJson("{\"id\": \"root\"}")));
        // A 404 for the folder lookup means the caller has no profile folder yet, so the service
        // must create one under the "root" workspace id.
        wireMockServer().stubFor(get(urlPathEqualTo("/workspace/folders/root/folder-by-name")).willReturn(notFound()));
        UUID folderId = UUID.randomUUID();
        // The folder endpoint answers 201 with the bare folder UUID as its body. The later verify
        // expects that id in the profile sent to the data manager.
        wireMockServer().stubFor(post(urlEqualTo("/workspace/folders/root/folders"))
                .willReturn(aResponse().withStatus(201).withBody(folderId.toString())));
        wireMockServer().stubFor(post(urlEqualTo("/profile")).willReturn(okJson(profile(userId, "ada"))));
        // The lookup answers with both the interested user and the creator.
        wireMockServer().stubFor(post(urlEqualTo("/profile-ids-by-interests"))
                .willReturn(okJson("[\"%s\", \"%s\"]".formatted(interested, userId))));

        // The id in the response must be the caller's, because the stubbed data-manager profile
        // uses userId.
        call(MockMvcRequestBuilders.post("/profile"), "{\"language\": \"EN\"}")
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.id").value(userId.toString()));

        // The new hidden folder is the profile's, and the caller's token goes on to the data manager.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/workspace/folders/root/folders"))
                .withRequestBody(matchingJsonPath("$.name", equalTo("myProfile")))
                .withRequestBody(matchingJsonPath("$.hidden", equalTo("true"))));
        // The stub only checks that some bearer token is present, not that it equals the caller's.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profile"))
                .withHeader(HttpHeaders.AUTHORIZATION, matching("Bearer .+"))
                .withRequestBody(matchingJsonPath("$.userProfileFolderId", equalTo(folderId.toString()))));
        // The first string checked is the display name of the new profile's only expertise.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profile-ids-by-interests"))
                .withRequestBody(matchingJsonPath("$.stringsToCheck[0]", equalTo("Law"))));

        // Three messages, all keyed by the creator. They arrive on two streams, so their order is
        // not fixed and the match ignores order.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                userId + " user-profile.resource-created",
                userId + " user-profile.created",
                userId + " user-profile.interests");
    }

    @Test
    void secondCreateConflictsAndUnknownProfileIsNotFound() throws Exception {
        wireMockServer().stubFor(get(urlEqualTo("/workspace")).willReturn(okJson("{\"id\": \"root\"}")));
        // This time the folder already exists, so no folder is created. The data manager then
        // answers 409, which the service passes on as 409.
        wireMockServer().stubFor(get(urlPathEqualTo("/workspace/folders/root/folder-by-name"))
                .willReturn(okJson("{\"id\": \"%s\"}".formatted(UUID.randomUUID()))));
        wireMockServer().stubFor(post(urlEqualTo("/profile")).willReturn(aResponse().withStatus(409)));
        call(MockMvcRequestBuilders.post("/profile"), "{\"language\": \"EN\"}").andExpect(status().isConflict());

        // A 404 from the data manager becomes a 404 for the caller. Neither failed call may
        // publish anything, which the 2-second poll at the end checks.
        wireMockServer().stubFor(get(urlPathMatching("/profiles/.*")).willReturn(notFound()));
        call(MockMvcRequestBuilders.get("/profiles/" + UUID.randomUUID()), null).andExpect(status().isNotFound());
        assertThat(published.poll(2, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void uploadImageAndCvToProfileFolder() throws Exception {
        UUID folderId = UUID.randomUUID();
        // The service learns the profile folder id from /profile/folder, and the document stub is
        // registered under that id.
        wireMockServer().stubFor(get(urlEqualTo("/profile/folder"))
                .willReturn(okJson("{\"userId\": \"%s\", \"userProfileFolderId\": \"%s\"}".formatted(userId, folderId))));
        // Image and CV both become document "doc1": it is created in the folder, its content is
        // uploaded, and its public link is read.
        wireMockServer().stubFor(post(urlEqualTo("/workspace/folders/%s/documents".formatted(folderId)))
                .willReturn(okJson("{\"id\": \"doc1\"}").withStatus(201)));
        wireMockServer().stubFor(put(urlPathEqualTo("/workspace/documents/doc1/content")).willReturn(okJson("{\"id\": \"doc1\"}")));
        wireMockServer().stubFor(get(urlEqualTo("/workspace/documents/doc1/publiclink"))
                .willReturn(okJson("{\"publicLink\": \"http://files/doc1\"}")));
        // One PATCH stub answers both uploads and carries the image and CV fields.
        wireMockServer().stubFor(patch(urlEqualTo("/profile")).willReturn(okJson(
                "{\"imageUri\": \"http://files/doc1\", \"outputCVDto\": {\"fileUrl\": \"http://files/doc1\"}}")));
        stubOwnProfile();

        // Built without call() because it is multipart, so the header is set directly. The body is
        // the public link as a JSON string, hence the quotes.
        mockMvc.perform(multipart("/profile/image").file(new MockMultipartFile("image", "me.png", "image/png", new byte[] {1, 2}))
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId)))
                .andExpect(status().isOk())
                .andExpect(content().string("\"http://files/doc1\""));
        mockMvc.perform(multipart("/profile/cv").file(new MockMultipartFile("cv", "cv.pdf", "application/pdf", new byte[] {1, 2, 3}))
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId)))
                .andExpect(status().isOk());

        wireMockServer().verify(patchRequestedFor(urlEqualTo("/profile"))
                .withRequestBody(matchingJsonPath("$.imageUri", equalTo("http://files/doc1"))));
        // The size "3" matches the three uploaded bytes. The filename pattern expects the original
        // base and extension with a generated part between them.
        wireMockServer().verify(patchRequestedFor(urlEqualTo("/profile"))
                .withRequestBody(matchingJsonPath("$.inputCVDto.size", equalTo("3")))
                .withRequestBody(matchingJsonPath("$.inputCVDto.filename", matching("cv_.+\\.pdf"))));
        // Each upload publishes a resource update plus its own specific event, so four messages in
        // all.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                userId + " user-profile.resource-updated", userId + " user-profile.image-updated",
                userId + " user-profile.resource-updated", userId + " user-profile.cv-updated");
    }

    @Test
    void languageIsNormalisedAndHidePanelPatched() throws Exception {
        // The stub always answers IT with hidePanel true, whatever was sent.
        wireMockServer().stubFor(patch(urlEqualTo("/profile")).willReturn(okJson("{\"language\": \"IT\", \"hidePanel\": true}")));
        stubOwnProfile();

        // The lower-case "it" is accepted, and the next verify shows it reaches the data manager
        // as "IT".
        call(MockMvcRequestBuilders.patch("/profile/language?language=it"), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.language").value("IT"));
        wireMockServer().verify(patchRequestedFor(urlEqualTo("/profile")).withRequestBody(matchingJsonPath("$.language", equalTo("IT"))));
        // An unknown code is rejected with 400 before anything is patched or published.
        call(MockMvcRequestBuilders.patch("/profile/language?language=klingon"), null).andExpect(status().isBadRequest());

        // The body is the bare JSON boolean. The reply echoes the stubbed hidePanel value.
        call(MockMvcRequestBuilders.patch("/profile/hide-panel"), "true").andExpect(content().string("true"));
        // Only the two successful changes publish. The language change yields language-updated and
        // the hide-panel change plain updated, each with a resource update.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                userId + " user-profile.resource-updated", userId + " user-profile.language-updated",
                userId + " user-profile.resource-updated", userId + " user-profile.updated");
    }

    @Test
    void profilesByRoleFromSocialNetworking() throws Exception {
        // Two usernames come back for the role, and "gone" has no profile in the data manager.
        wireMockServer().stubFor(get(urlPathEqualTo("/social-networking/2/users/get-usernames-by-role"))
                .withQueryParam("role-name", equalTo("moderator"))
                .willReturn(okJson("{\"success\": true, \"result\": [\"ada\", \"gone\"]}")));
        // The data manager returns one profile out of the two principals asked for.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-principals"))
                .willReturn(okJson("{\"content\": [%s], \"page\": {\"size\": 2, \"number\": 0, \"totalElements\": 1, \"totalPages\": 1}}"
                        .formatted(profile(userId, "ada")))));
        call(MockMvcRequestBuilders.get("/profiles-by-role?roleName=moderator"), null)
                .andExpect(jsonPath("$[0].preferredUsername").value("ada"));
        // The page size equals the number of usernames, 2, and every username is sent on,
        // including the one without a profile.
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/profiles-by-principals"))
                .withQueryParam("pageSize", equalTo("2"))
                .withRequestBody(matchingJsonPath("$.principals[1]", equalTo("gone"))));

        // The service answers 500 "HTTP 404" for a role nobody holds: no profiles, no error.
        wireMockServer().stubFor(get(urlPathEqualTo("/social-networking/2/users/get-usernames-by-role"))
                .withQueryParam("role-name", equalTo("nobody"))
                .willReturn(aResponse().withStatus(500).withBody("HTTP 404 Not Found")));
        call(MockMvcRequestBuilders.get("/profiles-by-role?roleName=nobody"), null).andExpect(content().json("[]"));

        wireMockServer().stubFor(get(urlPathEqualTo("/social-networking/2/users/get-usernames-by-role"))
                .withQueryParam("role-name", equalTo("broken"))
                .willReturn(okJson("{\"success\": false, \"message\": \"no such context\"}")));
        // A reply with success false becomes a 500 whose first message is the remote message text.
        call(MockMvcRequestBuilders.get("/profiles-by-role?roleName=broken"), null)
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.messages[0]").value("no such context"));
    }

    @Test
    void endorsementTellsTheEndorsedUser() throws Exception {
        UUID endorsed = UUID.randomUUID();
        UUID expertiseId = UUID.randomUUID();
        wireMockServer().stubFor(post(urlEqualTo("/profiles/%s/expertise/%s/confirm".formatted(endorsed, expertiseId)))
                .willReturn(okJson("""
                        {"id": "%s", "endorsedId": "%s", "expertiseId": "%s", "expertiseDisplayName": "Law",
                         "creationTime": "2026-01-02T03:04:05Z"}""".formatted(UUID.randomUUID(), endorsed, expertiseId))));
        // The endorsed user's profile is read after the change, so the update messages are keyed
        // by that user, not by the caller.
        wireMockServer().stubFor(get(urlEqualTo("/profiles/" + endorsed)).willReturn(okJson(profile(endorsed, "bob"))));
        wireMockServer().stubFor(delete(urlEqualTo("/profiles/%s/expertise/%s/confirm".formatted(endorsed, expertiseId)))
                .willReturn(aResponse().withStatus(204)));

        call(MockMvcRequestBuilders.post("/profiles/%s/expertise/%s/confirm".formatted(endorsed, expertiseId)), null)
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.expertiseDisplayName").value("Law"));
        // Only the type of the endorsement message is checked, not its key. The two update
        // messages must carry the endorsed id.
        List<String> types = publishedTypes();
        assertThat(types).contains(endorsed + " user-profile.resource-updated", endorsed + " user-profile.updated")
                .anyMatch(type -> type.endsWith(" user-profile.endorsement"));

        // Removing the endorsement answers 204 and publishes only the two update messages, with no
        // endorsement event.
        call(MockMvcRequestBuilders.delete("/profiles/%s/expertise/%s/confirm".formatted(endorsed, expertiseId)), null)
                .andExpect(status().isNoContent());
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                endorsed + " user-profile.resource-updated", endorsed + " user-profile.updated");
    }

    @Test
    void republishAllProfilesPageByPage() throws Exception {
        UUID first = UUID.randomUUID();
        UUID second = UUID.randomUUID();
        // One template serves both pages, one profile per page, with only the page number
        // differing.
        String page = "{\"content\": [%s], \"page\": {\"size\": 50, \"number\": %d, \"totalElements\": 2, \"totalPages\": 1}}";
        // The stubs are keyed by pageNumber, and only pages 0 and 1 exist.
        wireMockServer().stubFor(get(urlPathEqualTo("/profiles")).withQueryParam("pageNumber", equalTo("0"))
                .willReturn(okJson(page.formatted(profile(first, "a"), 0))));
        wireMockServer().stubFor(get(urlPathEqualTo("/profiles")).withQueryParam("pageNumber", equalTo("1"))
                .willReturn(okJson(page.formatted(profile(second, "b"), 1))));

        call(MockMvcRequestBuilders.post("/admin/profiles/publish"), null).andExpect(status().isNoContent());
        // The second page completes the reported total, so no third page is asked for.
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                first + " user-profile.resource-updated", first + " user-profile.updated",
                second + " user-profile.resource-updated", second + " user-profile.updated");
        // Proves that paging stopped after the second page.
        wireMockServer().verify(0, getRequestedFor(urlPathEqualTo("/profiles"))
                .withQueryParam("pageNumber", equalTo("2")));
    }

    @Test
    void adminPublishRepublishesTheProfile() throws Exception {
        UUID other = UUID.randomUUID();
        // The admin change is stubbed for another user, and that user's profile is read back so it
        // can be republished.
        wireMockServer().stubFor(patch(urlEqualTo("/admin/profile/" + other)).willReturn(okJson("{\"publicProfile\": false}")));
        wireMockServer().stubFor(get(urlEqualTo("/profiles/" + other)).willReturn(okJson(profile(other, "bob"))));
        call(MockMvcRequestBuilders.patch("/admin/profile/" + other), "{\"publicProfile\": false}")
                .andExpect(jsonPath("$.publicProfile").value(false));
        assertThat(publishedTypes()).containsExactlyInAnyOrder(
                other + " user-profile.resource-updated", other + " user-profile.updated");
    }

    @Test
    void approvedPageCreationAddsProjectToLeadersAndMembersThroughTheBroker() throws Exception {
        UUID page = UUID.randomUUID();
        UUID leader = UUID.randomUUID();
        UUID member = UUID.randomUUID();
        wireMockServer().stubFor(post(urlEqualTo("/profiles/project")).willReturn(okJson("[]")));
        // An approved create that lists one leader and one member, plus the root page id and name
        // the consumer reads.
        MessagingEventDto<Map<String, Object>> event = MessagingEventDto.<Map<String, Object>>builder()
                .id(page.toString()).name("Page").additionalData(Map.of("approved", true, "operationType", "create",
                        "currentWpLeaders", List.of(leader), "currentMembers", List.of(member),
                        "rootInstitutionalPageId", page, "rootInstitutionalPageName", "Page"))
                .build();
        // Published by a real producer on the "ip" stream, which institutionalPageEventConsumer
        // reads per STREAMS. This is the only test that goes through the broker to a consumer.
        producerRegistry.getMessageProducer("test-ip-producer")
                .publishEvent(Map.of(page.toString(), event), "institutional-page.status-change", "test", Map.of());

        // Handling is asynchronous, so the test waits until both project POSTs, one for the leader
        // and one for the member, have reached WireMock.
        awaitRequests(postRequestedFor(urlEqualTo("/profiles/project")), 2);
        // The leader gets the page with wpLead true, and the member with false in the following
        // verify.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.userIds[0]", equalTo(leader.toString())))
                .withRequestBody(matchingJsonPath("$.project.projectId", equalTo(page.toString())))
                .withRequestBody(matchingJsonPath("$.project.wpLead", equalTo("true"))));
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.userIds[0]", equalTo(member.toString())))
                .withRequestBody(matchingJsonPath("$.project.wpLead", equalTo("false"))));
    }

    /**
     * Polls WireMock every 100 ms for up to 15 s. On timeout it returns quietly and leaves the
     * following verify to fail.
     */
    private void awaitRequests(RequestPatternBuilder pattern, int count)
            throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (wireMockServer().findAll(pattern).size() < count && System.nanoTime() < end) {
            Thread.sleep(100);
        }
    }

    /** Feeds one notification straight to the institutional-page consumer. */
    private void notify(String type, UUID pageId, Map<String, Object> additionalData) throws Exception {
        // The event's id is the page id, which the consumer uses as the page the notification is
        // about.
        MessagingEventDto<Map<String, Object>> event = MessagingEventDto.<Map<String, Object>>builder()
                .id(pageId.toString()).name("Page").additionalData(additionalData).build();
        // Serialising and deserialising gives the consumer the same form it gets from the broker.
        // The direct call is synchronous, so verifies can follow at once.
        institutionalPageEventConsumer.handleMessage(CloudEventUtil.deserialize(CloudEventUtil.serialize(CloudEventUtil.build(
                pageId.toString(), CloudEventUtil.getObjectMapper().writeValueAsBytes(event), type, "test", Map.of()))));
    }

    @Test
    void eachInstitutionalPageNotificationChangesTheProjects() throws Exception {
        UUID page = UUID.randomUUID();
        UUID root = UUID.randomUUID();
        UUID user = UUID.randomUUID();
        // Stubs for adding a project, removing one and patching several, which the notifications
        // below use.
        wireMockServer().stubFor(post(urlEqualTo("/profiles/project")).willReturn(okJson("[]")));
        wireMockServer().stubFor(delete(urlEqualTo("/profiles/project")).willReturn(okJson("[]")));
        wireMockServer().stubFor(patch(urlEqualTo("/profiles/projects")).willReturn(okJson("[]")));

        // An approved deletion removes the page from the current members; an unapproved one does nothing.
        notify("institutional-page.status-change", page, Map.of("approved", true, "operationType", "DELETE",
                "currentWpLeaders", List.of(), "currentMembers", List.of(user)));
        // The approved deletion above used "DELETE" and the one-call verify below shows it took
        // effect. This unapproved "delete" must add no second call.
        notify("institutional-page.status-change", page, Map.of("approved", false, "operationType", "delete",
                "currentWpLeaders", List.of(), "currentMembers", List.of(user)));
        wireMockServer().verify(1, deleteRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.projectId", equalTo(page.toString()))));

        // An approved join request adds the page to the requesting users, never as leaders.
        notify("institutional-page.join-request-status-change", page, Map.of("approved", true, "requestingUsers", List.of(user)));
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.project.projectId", equalTo(page.toString())))
                .withRequestBody(matchingJsonPath("$.project.wpLead", equalTo("false"))));

        // An accepted leader invitation makes the user leader across the hierarchy: the page they
        // already hold is patched, the others are added.
        UUID child = UUID.randomUUID();
        // The user already holds the root page, so the invitation must patch it rather than add it
        // again.
        wireMockServer().stubFor(get(urlEqualTo("/profiles/" + user)).willReturn(okJson("""
                {"id": "%s", "projects": [{"projectId": "%s", "rootProjectId": "%s"}]}""".formatted(user, root, root))));
        // The event is for the child page, and the hierarchy lists both root and child.
        notify("institutional-page.member-invitation-status-change", child, Map.of("approved", true, "wpLeader", true,
                "invitedUser", user, "rootInstitutionalPageId", root, "rootInstitutionalPageName", "Root",
                "hierarchyInstitutionalPages", Map.of(root, "Root", child, "Child")));
        // The root page, already held, is patched to leader. The child page is added with the root
        // as its rootProjectId.
        wireMockServer().verify(patchRequestedFor(urlEqualTo("/profiles/projects"))
                .withRequestBody(matchingJsonPath("$.projectIdIds[0]", equalTo(root.toString())))
                .withRequestBody(matchingJsonPath("$.wpLead", equalTo("true"))));
        wireMockServer().verify(postRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.project.projectId", equalTo(child.toString())))
                .withRequestBody(matchingJsonPath("$.project.rootProjectId", equalTo(root.toString())))
                .withRequestBody(matchingJsonPath("$.project.wpLead", equalTo("true"))));

        // Losing leadership keeps the root page (no longer led) and drops the hierarchy's other pages.
        wireMockServer().stubFor(get(urlEqualTo("/profiles/" + user)).willReturn(okJson("""
                {"id": "%s", "projects": [{"projectId": "%s", "rootProjectId": "%s"}, {"projectId": "%s", "rootProjectId": "%s"}]}"""
                .formatted(user, root, root, child, root))));
        // The stubbed profile now holds root and child. Losing leadership patches wpLead false and
        // deletes the child.
        notify("institutional-page.membership-change", child, Map.of("wpLeader", false, "memberUserId", user,
                "rootInstitutionalPageId", root));
        wireMockServer().verify(patchRequestedFor(urlEqualTo("/profiles/projects"))
                .withRequestBody(matchingJsonPath("$.wpLead", equalTo("false"))));
        wireMockServer().verify(deleteRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.projectId", equalTo(child.toString()))));

        // A removed leader leaves every page of the hierarchy; a removed member only the event's page.
        notify("institutional-page.membership-removal", page, Map.of("wpLeader", false, "memberUserId", user));
        // A non-leader removal deletes only the event's page. That is the second delete for this
        // page, after the approved deletion earlier.
        wireMockServer().verify(2, deleteRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.projectId", equalTo(page.toString()))));
        UUID other = UUID.randomUUID();
        // As leader, the removal reaches the hierarchy pages, here "other", which does not appear
        // elsewhere in the event.
        notify("institutional-page.membership-removal", page, Map.of("wpLeader", true, "memberUserId", user,
                "hierarchyInstitutionalPages", Map.of(other, "Other")));
        wireMockServer().verify(deleteRequestedFor(urlEqualTo("/profiles/project"))
                .withRequestBody(matchingJsonPath("$.projectId", equalTo(other.toString()))));
    }

    @Test
    void publishedCatalogItemTellsInterestedUsersButNotItsMaintainer() throws Exception {
        UUID item = UUID.randomUUID();
        UUID maintainer = UUID.randomUUID();
        UUID interested = UUID.randomUUID();
        // The interests lookup returns the maintainer as well, so the test can check that the
        // maintainer is filtered out.
        wireMockServer().stubFor(post(urlEqualTo("/profile-ids-by-interests"))
                .willReturn(okJson("[\"%s\", \"%s\"]".formatted(interested, maintainer))));
        MessagingEventDto<Map<String, Object>> draft = MessagingEventDto.<Map<String, Object>>builder()
                .id(item.toString()).title("Church law").status("draft")
                .additionalData(Map.of("operationType", "create", "maintainerId", maintainer.toString())).build();
        MessagingEventDto<Map<String, Object>> approved = MessagingEventDto.<Map<String, Object>>builder()
                .id(item.toString()).title("Church law").status("approved")
                .additionalData(Map.of("operationType", "create", "maintainerId", maintainer.toString())).build();
        // The draft is handled first, then the approval of the same item, each by a direct
        // synchronous call.
        for (MessagingEventDto<Map<String, Object>> event : List.of(draft, approved)) {
            catalogEventConsumer.handleMessage(CloudEventUtil.deserialize(CloudEventUtil.serialize(CloudEventUtil.build(
                    item.toString(), CloudEventUtil.getObjectMapper().writeValueAsBytes(event), "catalog.item.status-change",
                    "test", Map.of()))));
        }

        // Exactly one lookup, with the item title: the draft triggered none.
        wireMockServer().verify(1, postRequestedFor(urlEqualTo("/profile-ids-by-interests"))
                .withRequestBody(matchingJsonPath("$.stringsToCheck[0]", equalTo("Church law"))));
        // The single message lists the interested user but not the maintainer, and no second
        // message follows within 2 s.
        CloudEvent event = published.poll(10, TimeUnit.SECONDS);
        assertThat(event.getType()).isEqualTo("user-profile.catalog-interests");
        assertThat(new String(event.getData().toBytes())).contains(interested.toString()).doesNotContain(maintainer.toString());
        assertThat(published.poll(2, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void diagnosticsDownloadLogsAndPublishMessage() throws Exception {
        call(MockMvcRequestBuilders.get("/user-profile/diagnostics/download-logs"), null).andExpect(status().isOk());
        // With isCreated and isDeleted both true, the probe publishes created and deleted events
        // on both streams.
        call(MockMvcRequestBuilders.get("/user-profile/diagnostics/publish-message?isCreated=true&isDeleted=true&name=probe"), null)
                .andExpect(status().isOk());
        // Keys are not compared; only the type after the first space is kept.
        assertThat(publishedTypes()).extracting(type -> type.substring(type.indexOf(' ') + 1)).containsExactlyInAnyOrder(
                "user-profile.resource-created", "user-profile.created", "user-profile.resource-deleted", "user-profile.deleted");
    }
}
