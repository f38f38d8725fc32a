/*
 * Boots the whole application against one WireMock server and real RabbitMQ streams, then drives
 * each scenario through MockMvc. Each test checks the HTTP answer, the requests WireMock received
 * and the messages read back from both streams. The dynamic properties point all three remote
 * clients at the same server, where stubs tell them apart by path. They also register a consumer
 * on each stream whose handler drops every CloudEvent into one shared queue. Each test starts with
 * that queue cleared, calls the service as userId, then drains the queue until it falls quiet.
 */
package com.brisavio.itserr.marketplace.news.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.matching;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.put;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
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
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The business service through its controller, service, providers, Feign clients and producers,
 * with WireMock standing in for news-dm, user-profile-dm and institutional-page-bs, and the local
 * RabbitMQ carrying its messages (two streams made for this run).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class NewsBsTest implements WireMockServerTest {

    /**
     * A fresh suffix for each run keeps stream names unique, so consumers that start from the
     * first offset never replay messages left on the broker by an earlier run.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /**
     * Each array index becomes the index in messaging.streams; the word resources or events in
     * each name decides its producer below.
     */
    private static final String[] STREAMS = {"news-bs-test-resources-" + RUN, "news-bs-test-events-" + RUN};

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("news.bs.news-dm.base-url", () -> url);
        registry.add("news.bs.user-profile-dm.base-url", () -> url);
        registry.add("news.bs.institutional-page-bs.base-url", () -> url);
        // Index 0 is the resource producer and index 1 the event producer, matching the choice
        // made below.
        String[] producers = {"news-resource-producer", "news-event-producer"};
        for (int i = 0; i < STREAMS.length; i++) {
            String prefix = "messaging.streams[" + i + "].";
            // Copied to a local because the lambdas below may only capture effectively final
            // values, which the loop index is not.
            String stream = STREAMS[i];
            registry.add(prefix + "name", () -> stream);
            // The resources stream's name contains resources and gets news-resource-producer; the
            // events stream's name does not and gets news-event-producer.
            registry.add(prefix + "producer.name", () -> producers[stream.contains("resources") ? 0 : 1]);
            registry.add(prefix + "consumer.name", () -> "recording-" + stream);
            registry.add(prefix + "consumer.handler-bean-name", () -> "recordingHandler");
            // FIRST makes each consumer read from the stream's start, so messages sent before the
            // consumer attached are still recorded.
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
        }
    }

    /** Keeps every message the service publishes on its two streams. */
    @TestConfiguration
    static class Recording {
        /**
         * Unbounded and thread-safe: consumer threads add to it while the test thread polls it.
         */
        @Bean
        BlockingQueue<CloudEvent> published() {
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // The handler is the queue's add method, so every received CloudEvent from either
            // stream is kept in arrival order.
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the Spring context closes and removes both streams from the broker.
            return () -> List.of(STREAMS).forEach(environment::deleteStream);
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockingQueue<CloudEvent> published;

    /**
     * New values for each test, since JUnit builds a fresh instance for each test method.
     */
    private final UUID userId = UUID.randomUUID();
    private final UUID authorId = UUID.randomUUID();
    private final UUID pageId = UUID.randomUUID();
    private final UUID newsId = UUID.randomUUID();

    @BeforeEach
    void clearPublished() {
        // The queue is a context bean that outlives each test, so messages recorded earlier would
        // otherwise be counted again.
        published.clear();
    }

    /** A news as news-dm answers it: one unregistered and one registered author, one page. */
    private String dmNews(UUID id) {
        // creatorId is userId and the one registered author is authorId, so the profile stub below
        // answers both; the page name here is expected to be replaced by the provider's.
        return """
                {"id": "%s", "title": "Conference", "newsType": "Event", "content": "Body", "tags": ["t"],
                 "image": {"id": "%s", "url": "http://img/1.png"}, "creatorId": "%s", "registeredAuthorIds": ["%s"],
                 "unRegisteredAuthors": [{"firstName": "Ann", "location": {"city": "Rome"}}],
                 "institutionalPages": [{"id": "%s", "name": "Old name"}], "creationTime": "2026-01-02T03:04:05Z"}"""
                .formatted(id, UUID.randomUUID(), userId, authorId, pageId);
    }

    private String page(String... content) {
        // totalElements equals the number of items given; page() with no items yields empty
        // content and a total of 0.
        return "{\"content\": [%s], \"page\": {\"size\": 10, \"number\": 0, \"totalElements\": %d, \"totalPages\": 1}}"
                .formatted(String.join(",", content), content.length);
    }

    private void stubProviders() {
        // Answers every profile look-up with both profiles, whatever ids were asked for; only the
        // caller's profile has a working location.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson(page(
                "{\"id\": \"%s\", \"firstName\": \"Ada\", \"workingLocation\": {\"city\": \"Palermo\"}}".formatted(userId),
                "{\"id\": \"%s\", \"firstName\": \"Bob\"}".formatted(authorId)))));
        wireMockServer().stubFor(post(urlPathEqualTo("/institutional-page/institutional-pages/published/search"))
                .willReturn(okJson(page("{\"id\": \"%s\", \"name\": \"Criterion\"}".formatted(pageId)))));
    }

    private ResultActions call(HttpMethod method, String path, String body) throws Exception {
        // Every call carries a token for userId, so the service sees userId as the caller.
        var builder = request(method, path).header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId));
        if (body != null) {
            builder.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(builder);
    }

    /** The messages published until none comes for a moment. */
    private List<CloudEvent> publishedEvents() throws InterruptedException {
        List<CloudEvent> events = new ArrayList<>();
        CloudEvent event;
        // The first poll waits up to 10 seconds and later polls 1 second each. Two quick messages
        // therefore give a list of two after one quiet second, and no message gives an empty list
        // after 10 seconds.
        while ((event = published.poll(events.isEmpty() ? 10 : 1, TimeUnit.SECONDS)) != null) {
            events.add(event);
        }
        return events;
    }

    private static JsonNode data(CloudEvent event) throws Exception {
        // Reads the payload bytes as JSON with the messaging utilities' own mapper; an event
        // without data throws here.
        return CloudEventUtil.getObjectMapper().readTree(event.getData().toBytes());
    }

    private CloudEvent ofType(List<CloudEvent> events, String type) {
        // Takes the first event of that type; if there is none, orElseThrow fails the test with
        // NoSuchElementException.
        return events.stream().filter(event -> event.getType().equals(type)).findFirst().orElseThrow();
    }

    @Test
    void createNewsAnswersAndPublishesItWithAuthorsAndPages() throws Exception {
        stubProviders();
        // news-dm answers the create with 201 and the full news, which the service then fills in
        // with names from the providers.
        wireMockServer().stubFor(post(urlEqualTo("/news/news")).willReturn(okJson(dmNews(newsId)).withStatus(201)));

        // The expected creator and page name come from the provider stubs, not from news-dm, whose
        // page name is Old name; the authors list the unregistered Ann before the registered Bob.
        call(HttpMethod.POST, "/news/news", """
                {"title": "Conference", "institutionalPages": [{"id": "%s"}], "image": {"id": "%s", "url": "http://img/1.png"}}"""
                .formatted(pageId, UUID.randomUUID()))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.creator.firstName").value("Ada"))
                .andExpect(jsonPath("$.creator.location.city").value("Palermo"))
                .andExpect(jsonPath("$.authors[0].firstName").value("Ann"))
                .andExpect(jsonPath("$.authors[1].firstName").value("Bob"))
                .andExpect(jsonPath("$.institutionalPages[0].name").value("Criterion"));

        // Checks that the caller's bearer token is forwarded to news-dm together with the
        // request's page ids.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/news/news"))
                .withHeader(HttpHeaders.AUTHORIZATION, matching("Bearer .+"))
                .withRequestBody(matchingJsonPath("$.institutionalPages[0].id", equalTo(pageId.toString()))));
        // There is one page id, so the page search asks for SUMMARY with page size 1 and carries
        // that id in its body.
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/institutional-page/institutional-pages/published/search"))
                .withQueryParam("outputProjection", equalTo("SUMMARY"))
                .withQueryParam("pageSize", equalTo("1"))
                .withRequestBody(matchingJsonPath("$.ids[0]", equalTo(pageId.toString()))));

        List<CloudEvent> events = publishedEvents();
        // One message per stream: the resource message and the event message of the create.
        assertThat(events).extracting(CloudEvent::getType).containsExactlyInAnyOrder("news.resource-created", "news.created");
        JsonNode resource = data(ofType(events, "news.resource-created"));
        assertThat(resource.at("/authors/1/firstName").asText()).isEqualTo("Bob");
        JsonNode event = data(ofType(events, "news.created"));
        assertThat(event.at("/title").asText()).isEqualTo("Conference");
        // The event's user is the caller from the token, and its timestamp is news-dm's creation
        // time.
        assertThat(event.at("/user/id").asText()).isEqualTo(userId.toString());
        assertThat(event.at("/timestamp").asText()).isEqualTo("2026-01-02T03:04:05Z");
        assertThat(event.at("/additionalData/content").asText()).isEqualTo("Body");
        assertThat(event.at("/additionalData/imageUrl").asText()).isEqualTo("http://img/1.png");
    }

    @Test
    void readOneAndPagesOfNews() throws Exception {
        stubProviders();
        wireMockServer().stubFor(get(urlEqualTo("/news/news/" + newsId)).willReturn(okJson(dmNews(newsId))));
        // Two authors: the unregistered one from news-dm and the registered one from the profiles.
        call(HttpMethod.GET, "/news/news/" + newsId, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(newsId.toString()))
                .andExpect(jsonPath("$.image.url").value("http://img/1.png"))
                .andExpect(jsonPath("$.authors.length()").value(2));

        UUID otherId = UUID.randomUUID();
        // This stub matches only page 1, so a wrong page number forwarded to news-dm would find no
        // stub.
        wireMockServer().stubFor(get(urlPathEqualTo("/news/news")).withQueryParam("pageNumber", equalTo("1"))
                .willReturn(okJson(page(dmNews(newsId), dmNews(otherId)))));
        // The paging, sort and direction of this call are checked below to reach news-dm
        // unchanged; both news get the provider's page name.
        call(HttpMethod.GET, "/news/news?pageNumber=1&pageSize=2&sort=title&direction=ASC", null).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[1].id").value(otherId.toString()))
                .andExpect(jsonPath("$.content[1].institutionalPages[0].name").value("Criterion"))
                .andExpect(jsonPath("$.page.totalElements").value(2));
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/news/news"))
                .withQueryParam("pageSize", equalTo("2")).withQueryParam("sort", equalTo("title"))
                .withQueryParam("direction", equalTo("ASC")));
        // one look-up of the profiles for the two news, and one for the one news before
        wireMockServer().verify(2, postRequestedFor(urlPathEqualTo("/profiles-by-ids")));

        // an empty page asks nobody for details
        wireMockServer().stubFor(get(urlPathEqualTo("/news/news")).withQueryParam("pageNumber", equalTo("5"))
                .willReturn(okJson(page())));
        // Page 5 is stubbed empty, and the count below stays at the 2 from before.
        call(HttpMethod.GET, "/news/news?pageNumber=5", null).andExpect(status().isOk())
                .andExpect(jsonPath("$.content.length()").value(0));
        wireMockServer().verify(2, postRequestedFor(urlPathEqualTo("/profiles-by-ids")));
    }

    @Test
    void newsWithoutInstitutionalPagesIsReadWithNone() throws Exception {
        stubProviders();
        // Removes the page entry together with its trailing comma and space, keeping the JSON
        // valid and the field absent.
        String withoutPages = dmNews(newsId).replace("\"institutionalPages\": [{\"id\": \"%s\", \"name\": \"Old name\"}], "
                .formatted(pageId), "");
        wireMockServer().stubFor(get(urlEqualTo("/news/news/" + newsId)).willReturn(okJson(withoutPages)));

        // A field that news-dm leaves out still becomes an empty array, not a missing one.
        call(HttpMethod.GET, "/news/news/" + newsId, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.institutionalPages.length()").value(0));
    }

    @Test
    void updateAndDeletePublishTheirMessages() throws Exception {
        stubProviders();
        wireMockServer().stubFor(put(urlEqualTo("/news/news/" + newsId)).willReturn(okJson(dmNews(newsId))));
        // A bare title is enough for the update to be accepted and published.
        call(HttpMethod.PUT, "/news/news/" + newsId, "{\"title\": \"Conference\"}").andExpect(status().isOk());
        List<CloudEvent> events = publishedEvents();
        assertThat(events).extracting(CloudEvent::getType).containsExactlyInAnyOrder("news.resource-updated", "news.updated");

        wireMockServer().stubFor(delete(urlEqualTo("/news/news/" + newsId)).willReturn(aResponse().withStatus(204)));
        // news-dm's 204 passes through as 204, and both delete messages follow.
        call(HttpMethod.DELETE, "/news/news/" + newsId, null).andExpect(status().isNoContent());
        events = publishedEvents();
        assertThat(events).extracting(CloudEvent::getType).containsExactlyInAnyOrder("news.resource-deleted", "news.deleted");
        assertThat(events).extracting(CloudEventUtil::getKey).containsOnly(newsId.toString());
        // title is present as JSON null: get would return null for a missing field, and isNull
        // would then throw.
        assertThat(data(ofType(events, "news.resource-deleted")).get("title").isNull()).isTrue();
    }

    @Test
    void changeOfAnotherUsersNewsIsNotFoundAndPublishesNothing() throws Exception {
        // Both changes fail at news-dm with 404, and the service passes that status on.
        wireMockServer().stubFor(put(urlEqualTo("/news/news/" + newsId)).willReturn(aResponse().withStatus(404)));
        wireMockServer().stubFor(delete(urlEqualTo("/news/news/" + newsId)).willReturn(aResponse().withStatus(404)));

        call(HttpMethod.PUT, "/news/news/" + newsId, "{\"title\": \"Mine now\"}").andExpect(status().isNotFound());
        call(HttpMethod.DELETE, "/news/news/" + newsId, null).andExpect(status().isNotFound());
        // Waits 2 seconds for any message from either change; none may arrive.
        assertThat(published.poll(2, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void failingProfilesAndPagesFallBackToIds() throws Exception {
        // Profiles fail with 500 and the page search with 503, yet the read must still answer 200.
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(aResponse().withStatus(500)));
        wireMockServer().stubFor(post(urlPathEqualTo("/institutional-page/institutional-pages/published/search"))
                .willReturn(aResponse().withStatus(503)));
        wireMockServer().stubFor(get(urlEqualTo("/news/news/" + newsId)).willReturn(okJson(dmNews(newsId))));

        // Each person and page keeps its id from news-dm but has no name fields, since the
        // look-ups failed.
        call(HttpMethod.GET, "/news/news/" + newsId, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.creator.id").value(userId.toString()))
                .andExpect(jsonPath("$.creator.firstName").doesNotExist())
                .andExpect(jsonPath("$.authors[1].id").value(authorId.toString()))
                .andExpect(jsonPath("$.authors[1].firstName").doesNotExist())
                .andExpect(jsonPath("$.institutionalPages[0].id").value(pageId.toString()))
                .andExpect(jsonPath("$.institutionalPages[0].name").doesNotExist());
    }
}
