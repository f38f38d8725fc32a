/*
 * Runs the whole application against WireMock stubs of the downstream HTTP services and a live
 * RabbitMQ, driving it through MockMvc with a JWT for a fresh user in each test. Properties
 * registered before startup point every client at WireMock and declare four streams named with a
 * per-run suffix. The first stream carries what the service publishes, and recordingHandler drains
 * it into the published queue. The other three carry events the tests publish through
 * producerRegistry for the service's consumers. Tests stub HTTP responses, call or publish, then
 * assert on responses, recorded requests and collected events.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.absent;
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
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.util.ArrayList;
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
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The business service through its controller, service, detail providers, Feign clients, producer
 * and consumers, with WireMock standing in for favourite-user-dm, search-dm, catalog-bs,
 * institutional-page-bs and user-profile-dm, and the local RabbitMQ carrying the messages (streams
 * made for this run; the test publishes the catalog, institutional page and event events itself).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class FavouriteUserBsTest implements WireMockServerTest {

    /**
     * A random suffix for each run, so streams left on the broker by other runs are never read by
     * this one.
     */
    private static final String RUN = UUID.randomUUID().toString();
    /**
     * STREAMS, PRODUCERS and HANDLERS are parallel arrays: index i gives stream i its producer
     * name and its consumer handler bean. Index 0 is the service's own output, recorded by the
     * test. Indices 1 to 3 are published by the test as catalog, ip and event and consumed by the
     * service's consumer beans.
     */
    private static final String[] STREAMS = {"favourite-user-test-events-" + RUN, "favourite-user-test-catalog-" + RUN,
            "favourite-user-test-ip-" + RUN, "favourite-user-test-event-" + RUN};
    private static final String[] HANDLERS = {"recordingHandler", "catalogEventConsumer",
            "institutionalPageEventConsumer", "eventBsEventConsumer"};
    private static final String[] PRODUCERS = {"favourite-user-event-producer", "catalog", "ip", "event"};

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        // All five HTTP clients share the single WireMock base URL; the stubs tell them apart by
        // path.
        for (String client : List.of("favourite-user-dm", "user-profile-dm", "institutional-page-bs", "catalog-bs", "search-dm")) {
            registry.add("favourite-user.bs.%s.base-url".formatted(client), () -> url);
        }
        // Each stream becomes messaging.streams[i] with the consumer name test-<stream>. The index
        // copy exists because the suppliers are lambdas, which need an effectively final variable.
        for (int i = 0; i < STREAMS.length; i++) {
            String prefix = "messaging.streams[" + i + "].";
            int index = i;
            registry.add(prefix + "name", () -> STREAMS[index]);
            registry.add(prefix + "producer.name", () -> PRODUCERS[index]);
            registry.add(prefix + "consumer.name", () -> "test-" + STREAMS[index]);
            registry.add(prefix + "consumer.handler-bean-name", () -> HANDLERS[index]);
            // FIRST makes each consumer read from the start of its stream, so messages published
            // before the consumer attaches are still delivered.
            registry.add(prefix + "consumer.offset-strategy", () -> "FIRST");
        }
    }

    /** Keeps every message the service publishes. */
    @TestConfiguration
    static class Recording {
        /**
         * One queue is shared by every test in the context; clearPublished empties it before each
         * test.
         */
        @Bean
        BlockingQueue<CloudEvent> published() {
            return new LinkedBlockingQueue<>();
        }

        @Bean
        ConsumerMessageHandler recordingHandler(BlockingQueue<CloudEvent> published) {
            // Each message the recording consumer receives is only queued; add on an unbounded
            // LinkedBlockingQueue never blocks.
            return published::add;
        }

        @Bean
        DisposableBean deleteStreams(Environment environment) {
            // Runs when the Spring context is destroyed and removes the run's four streams from
            // the broker.
            return () -> List.of(STREAMS).forEach(environment::deleteStream);
        }
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockingQueue<CloudEvent> published;
    @Autowired
    private ProducerRegistry producerRegistry;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own user id and
     * favourite id.
     */
    private final UUID userId = UUID.randomUUID();
    private final UUID favouriteId = UUID.randomUUID();

    @BeforeEach
    void clearPublished() {
        published.clear();
    }

    /**
     * JSON of a favourite as favourite-user-dm returns it, with subContext fixed to dataset and
     * the given followed flag.
     */
    private static String favourite(UUID id, String context, String itemId, boolean followed) {
        return """
                {"id": "%s", "context": "%s", "subContext": "dataset", "itemId": "%s", "followed": %s,
                 "creationTime": "2026-01-02T03:04:05Z", "updateTime": "2026-01-02T03:04:05Z"}"""
                .formatted(id, context, itemId, followed);
    }

    private static String subscriber(UUID userId, String context, String itemId) {
        // The favourite JSON has a single opening brace, so replace prepends exactly one userId
        // field, turning a favourite into a subscriber record.
        return favourite(UUID.randomUUID(), context, itemId, true).replace("{", "{\"userId\": \"%s\", ".formatted(userId));
    }

    private static String page(String... content) {
        // A one-page response body with size 10, where totalElements is the number of items given;
        // for example, two items give 2.
        return "{\"content\": [%s], \"page\": {\"size\": 10, \"number\": 0, \"totalElements\": %d, \"totalPages\": 1}}"
                .formatted(String.join(",", content), content.length);
    }

    private ResultActions call(HttpMethod method, String path, String body) throws Exception {
        // Every request carries a bearer token for this test's userId; a content type and body are
        // set only when body is non-null.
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
        // Waits up to 10 seconds for the first message and 2 seconds for each next one, stopping
        // at the first gap. With no messages at all this costs 10 seconds and returns an empty
        // list.
        while ((event = published.poll(events.isEmpty() ? 10 : 2, TimeUnit.SECONDS)) != null) {
            events.add(event);
        }
        return events;
    }

    private static JsonNode data(CloudEvent event) throws Exception {
        // Parses the event payload bytes as JSON with the messaging object mapper, so assertions
        // can use JSON pointers.
        return CloudEventUtil.getObjectMapper().readTree(event.getData().toBytes());
    }

    /** An event of another service on the stream this service consumes it from. */
    private void receive(String producer, String type, String id, String status, Map<String, Object> additionalData) {
        // The event carries the test user, so a consumer that looks up the event's user finds this
        // test's userId.
        MessagingEventDto<Map<String, Object>> event = MessagingEventDto.<Map<String, Object>>builder().id(id).name("Item")
                .status(status).user(MessagingEventUserDto.builder().id(userId).username("alice").build())
                .additionalData(additionalData).build();
        // The event map is keyed by the item id; the producer name picks the stream, and so which
        // of the service's consumers receives the event.
        producerRegistry.getMessageProducer(producer).publishEvent(Map.of(id, event), type, "test", Map.of());
    }

    @Test
    void createPatchAndDeletePublishTheirFavouriteEvents() throws Exception {
        // Stubs favourite-user-dm for creating (201), patching, reading and deleting (204) one
        // favourite.
        wireMockServer().stubFor(post(urlPathEqualTo("/favourite-user/items"))
                .willReturn(okJson(favourite(favouriteId, "catalog", "item-1", true)).withStatus(201)));
        wireMockServer().stubFor(patch(urlPathEqualTo("/favourite-user/items/" + favouriteId))
                .willReturn(okJson(favourite(favouriteId, "catalog", "item-1", false))));
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items/" + favouriteId))
                .willReturn(okJson(favourite(favouriteId, "catalog", "item-1", false))));
        wireMockServer().stubFor(delete(urlPathEqualTo("/favourite-user/items/" + favouriteId)).willReturn(aResponse().withStatus(204)));

        call(HttpMethod.POST, "/favourite-user/items", "{\"context\": \"catalog\", \"itemId\": \"item-1\", \"followed\": true}")
                .andExpect(status().isCreated()).andExpect(jsonPath("$.context").value("catalog"));
        call(HttpMethod.PATCH, "/favourite-user/items/" + favouriteId, "{\"followed\": false}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.followed").value(false));
        call(HttpMethod.DELETE, "/favourite-user/items/" + favouriteId, null).andExpect(status().isNoContent());

        // The create body must reach the data manager with its context, and the delete must reach
        // it too.
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/favourite-user/items"))
                .withRequestBody(matchingJsonPath("$.context", equalTo("catalog"))));
        wireMockServer().verify(deleteRequestedFor(urlPathEqualTo("/favourite-user/items/" + favouriteId)));
        List<CloudEvent> events = publishedEvents();
        // One event per operation, in call order; the created event names category CATALOG, the
        // caller's id, the item id and a timestamp.
        assertThat(events).extracting(CloudEvent::getType)
                .containsExactly("favourite-user.created", "favourite-user.updated", "favourite-user.deleted");
        JsonNode created = data(events.getFirst());
        assertThat(created.at("/category").asText()).isEqualTo("CATALOG");
        assertThat(created.at("/user/id").asText()).isEqualTo(userId.toString());
        assertThat(created.at("/additionalData/itemId").asText()).isEqualTo("item-1");
        assertThat(created.at("/timestamp").isMissingNode()).isFalse();
    }

    @Test
    void duplicateFavouriteIsAConflictAndPublishesNothing() throws Exception {
        // A 409 from favourite-user-dm comes back to the caller as 409, and no event arrives
        // within 2 seconds.
        wireMockServer().stubFor(post(urlPathEqualTo("/favourite-user/items")).willReturn(aResponse().withStatus(409)));
        call(HttpMethod.POST, "/favourite-user/items", "{\"context\": \"catalog\", \"itemId\": \"item-1\"}")
                .andExpect(status().isConflict());
        assertThat(published.poll(2, TimeUnit.SECONDS)).isNull();
    }

    @Test
    void favouriteIsReadWithItsItemDetails() throws Exception {
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items/" + favouriteId))
                .willReturn(okJson(favourite(favouriteId, "catalog", "item-1", true))));
        // The catalog item is read from catalog-bs by its item id and embedded in the response as
        // itemDetail.
        wireMockServer().stubFor(get(urlPathEqualTo("/catalog/items/item-1"))
                .willReturn(okJson("{\"id\": \"item-1\", \"title\": \"Maps\", \"status\": \"approved\", \"type\": {\"name\": \"dataset\"}}")));
        call(HttpMethod.GET, "/favourite-user/items/" + favouriteId, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.itemId").value("item-1"))
                .andExpect(jsonPath("$.itemDetail.title").value("Maps"))
                .andExpect(jsonPath("$.itemDetail.type.name").value("dataset"));

        // a context without a detail provider
        UUID labelFavouriteId = UUID.randomUUID();
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items/" + labelFavouriteId))
                .willReturn(okJson(favourite(labelFavouriteId, "label", "l1", true))));
        // label has no detail provider, so reading its favourite answers 500 with that message.
        call(HttpMethod.GET, "/favourite-user/items/" + labelFavouriteId, null).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.messages[0]").value("Detail provider not found for label"));
    }

    @Test
    void listSortedByAFavouriteFieldPagesOnTheDataManager() throws Exception {
        UUID personId = UUID.randomUUID();
        UUID otherPersonId = UUID.randomUUID();
        // Two people favourites, but a profile comes back for only the first.
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items")).willReturn(okJson(page(
                favourite(UUID.randomUUID(), "people", personId.toString(), true),
                favourite(UUID.randomUUID(), "people", otherPersonId.toString(), false)))));
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson(page(
                "{\"id\": \"%s\", \"firstName\": \"Ada\", \"lastName\": \"Lovelace\"}".formatted(personId)))));

        // Sorting by a favourite field pages on favourite-user-dm with the caller's sort,
        // direction and pageSize. The profile lookup then gets the same pageSize and both ids. The
        // favourite without a profile keeps an empty itemDetail.
        call(HttpMethod.GET, "/favourite-user/items?context=people&sort=creationTime&direction=DESC&pageSize=2", null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].itemDetail.name").value("Ada Lovelace"))
                .andExpect(jsonPath("$.content[1].itemId").value(otherPersonId.toString()))
                .andExpect(jsonPath("$.content[1].itemDetail").isEmpty())
                .andExpect(jsonPath("$.page.totalElements").value(2));
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/favourite-user/items")).withQueryParam("context", equalTo("people"))
                .withQueryParam("sort", equalTo("creationTime")).withQueryParam("direction", equalTo("DESC"))
                .withQueryParam("pageSize", equalTo("2")));
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/profiles-by-ids")).withQueryParam("pageSize", equalTo("2"))
                .withRequestBody(matchingJsonPath("$.ids[1]", equalTo(otherPersonId.toString()))));
    }

    @Test
    void listSortedOrFilteredByDetailsPagesOnTheDetailProvider() throws Exception {
        // Two catalog favourites, while the search returns only item b, as if the filter removed
        // a.
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items")).willReturn(okJson(page(
                favourite(UUID.randomUUID(), "catalog", "a", true), favourite(favouriteId, "catalog", "b", true)))));
        wireMockServer().stubFor(post(urlPathEqualTo("/catalog/favourite")).willReturn(okJson(page(
                "{\"id\": \"b\", \"title\": \"Atlas\"}"))));

        // Sorting by itemDetail.title pages on the provider. favourite-user-dm is read from page 0
        // with size 200. search-dm gets the item ids, the filters unchanged, sort title without
        // the itemDetail. prefix, page 1 and size 5. Only favourites whose item came back are
        // listed.
        call(HttpMethod.GET, "/favourite-user/items?context=catalog&sort=itemDetail.title&filters=type=dataset,tool&pageNumber=1&pageSize=5", null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].id").value(favouriteId.toString()))
                .andExpect(jsonPath("$.content[0].itemDetail.title").value("Atlas"));
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/favourite-user/items"))
                .withQueryParam("pageNumber", equalTo("0")).withQueryParam("pageSize", equalTo("200")));
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/catalog/favourite"))
                .withQueryParam("filters", equalTo("type=dataset,tool")).withQueryParam("sort", equalTo("title"))
                .withQueryParam("pageNumber", equalTo("1")).withQueryParam("pageSize", equalTo("5"))
                .withRequestBody(matchingJsonPath("$.ids[1]", equalTo("b"))));

        // a filter the institutional pages do not know is dropped; a known one goes to their search
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items")).willReturn(okJson(page(
                favourite(favouriteId, "institutional-page", favouriteId.toString(), true)))));
        wireMockServer().stubFor(post(urlPathEqualTo("/institutional-page/institutional-pages/search")).willReturn(okJson(page(
                "{\"id\": \"%s\", \"name\": \"Criterion\"}".formatted(favouriteId)))));
        // The favourite's itemId reuses favouriteId as a UUID string, because this provider parses
        // its ids as UUIDs. colour is not among its filters and is dropped; category goes into the
        // search body, and no sort query parameter is sent.
        mockMvc.perform(request(HttpMethod.GET, "/favourite-user/items").param("context", "institutional-page")
                        .param("filters", "category=tool&colour=red")
                        .header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(userId)))
                .andExpect(status().isOk()).andExpect(jsonPath("$.content[0].itemDetail.name").value("Criterion"));
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/institutional-page/institutional-pages/search"))
                .withQueryParam("view", equalTo("APPROVED")).withQueryParam("sort", absent())
                .withRequestBody(matchingJsonPath("$.category", equalTo("tool")))
                .withRequestBody(matchingJsonPath("$.ids[0]", equalTo(favouriteId.toString()))));
    }

    @Test
    void favouritesByItemIds() throws Exception {
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items-by-item-ids"))
                .willReturn(okJson("[" + favourite(favouriteId, "catalog", "a", true) + "]")));
        // itemIds and its separator are passed to favourite-user-dm unchanged.
        call(HttpMethod.GET, "/favourite-user/items-by-item-ids?context=catalog&itemIds=a;b&itemIdSeparator=;", null)
                .andExpect(status().isOk()).andExpect(jsonPath("$[0].id").value(favouriteId.toString()));
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/favourite-user/items-by-item-ids"))
                .withQueryParam("context", equalTo("catalog")).withQueryParam("itemIds", equalTo("a;b"))
                .withQueryParam("itemIdSeparator", equalTo(";")));
    }

    @Test
    void deletedCatalogItemOrInstitutionalPageLosesItsFavourites() throws Exception {
        String pageId = UUID.randomUUID().toString();
        // Deletions by item id are stubbed per context: two catalog favourites of the gone item,
        // and one favourite of the page.
        wireMockServer().stubFor(delete(urlPathEqualTo("/favourite-user/items-by-item-id")).withQueryParam("context", equalTo("catalog"))
                .willReturn(okJson("[%s, %s]".formatted(favourite(favouriteId, "catalog", "gone", true),
                        favourite(UUID.randomUUID(), "catalog", "gone", false)))));
        wireMockServer().stubFor(delete(urlPathEqualTo("/favourite-user/items-by-item-id"))
                .withQueryParam("context", equalTo("institutional-page"))
                .willReturn(okJson("[%s]".formatted(favourite(UUID.randomUUID(), "institutional-page", pageId, true)))));

        // A catalog delete event and an institutional page status change with operation DELETE
        // make the service delete the item's favourites in both contexts. One deleted event is
        // expected per removed favourite, three in all.
        receive("catalog", "catalog.item.deleted", "gone", "approved", Map.of("operationType", "delete"));
        receive("ip", "institutional-page.status-change", pageId, null, Map.of("operationType", "DELETE", "approved", true));

        List<CloudEvent> events = publishedEvents();
        assertThat(events).extracting(CloudEvent::getType).containsOnly("favourite-user.deleted").hasSize(3);
        assertThat(data(events.getFirst()).at("/user/id").asText()).isEqualTo(userId.toString());
        wireMockServer().verify(deleteRequestedFor(urlPathEqualTo("/favourite-user/items-by-item-id"))
                .withQueryParam("itemId", equalTo("gone")));
        wireMockServer().verify(deleteRequestedFor(urlPathEqualTo("/favourite-user/items-by-item-id"))
                .withQueryParam("itemId", equalTo(pageId)));
    }

    @Test
    void resourceCreatedByAFolloweeIsNewsForTheFollowers() throws Exception {
        // The followee is the test user, who is the user of every event that receive publishes.
        UUID followeeId = userId;
        UUID followerId = UUID.randomUUID();
        wireMockServer().stubFor(post(urlPathEqualTo("/profiles-by-token-infos")).willReturn(okJson(
                "[{\"id\": \"%s\", \"preferredUsername\": \"alice\", \"firstName\": \"Alice\", \"lastName\": \"Doe\"}]".formatted(followeeId))));
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items/subscribers")).willReturn(okJson(page(
                subscriber(followerId, "people", followeeId.toString())))));

        // An event-service creation event leads to a profile lookup of its user and a subscriber
        // search for people favourites of that user. It ends in one message naming the item
        // context, the followee's first and last name, and the followers to notify.
        receive("event", "event.created", UUID.randomUUID().toString(), null, Map.of());

        List<CloudEvent> events = publishedEvents();
        assertThat(events).extracting(CloudEvent::getType).containsExactly("favourite-user.resource-created-by-followee");
        JsonNode message = data(events.getFirst());
        assertThat(message.at("/additionalData/itemContext").asText()).isEqualTo("event");
        assertThat(message.at("/additionalData/followeeName").asText()).isEqualTo("Alice Doe");
        assertThat(message.at("/additionalData/notifyUserIds/0").asText()).isEqualTo(followerId.toString());
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/favourite-user/items/subscribers"))
                .withQueryParam("context", equalTo("people")).withQueryParam("itemId", equalTo(followeeId.toString())));
    }

    @Test
    void approvedUpdateOfAnItemIsNewsForItsFollowers() throws Exception {
        UUID followerId = UUID.randomUUID();
        wireMockServer().stubFor(get(urlPathEqualTo("/favourite-user/items/subscribers")).willReturn(okJson(page(
                subscriber(followerId, "catalog", "item-9")))));

        // The pending update is ignored and only the approved one is announced, so the test
        // expects one event and exactly one subscriber lookup.
        receive("catalog", "catalog.item.status-change", "item-9", "pending", Map.of("operationType", "update"));
        receive("catalog", "catalog.item.status-change", "item-9", "approved", Map.of("operationType", "update"));

        List<CloudEvent> events = publishedEvents();
        assertThat(events).extracting(CloudEvent::getType).containsExactly("favourite-user.item-detail-updated");
        JsonNode message = data(events.getFirst());
        assertThat(message.at("/id").asText()).isEqualTo("item-9");
        assertThat(message.at("/additionalData/itemContext").asText()).isEqualTo("catalog");
        assertThat(message.at("/additionalData/notifyUserIds/0").asText()).isEqualTo(followerId.toString());
        wireMockServer().verify(1, getRequestedFor(urlPathEqualTo("/favourite-user/items/subscribers")));
    }
}
