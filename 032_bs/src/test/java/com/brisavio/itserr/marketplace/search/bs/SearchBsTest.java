/*
 * Starts search-bs with all seven client base URLs pointed at the WireMock server from
 * WireMockServerTest, and one catalog stream on the local RabbitMQ. The tests cover the admin
 * syncs, paging, the role check, streamed upserts and deletes, skipped event types and the log
 * download. Outgoing calls are checked in WireMock's journal, and the asynchronous paths (syncs
 * and stream consumption) are awaited with Awaitility. The stream belongs to this run and is
 * deleted after all tests through an Environment captured at injection.
 */
package com.brisavio.itserr.marketplace.search.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToJson;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.matching;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.put;
import static com.github.tomakehurst.wiremock.client.WireMock.putRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathMatching;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.search.bs.messaging.ResourceIndexSubscriber;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.rabbitmq.stream.Environment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The admin re-syncs and the stream consumers, with search-dm and the source services stood in by
 * WireMock and the catalog resource stream on the local RabbitMQ (a stream of this run only).
 */
@SpringBootTest(properties = "core.web.security.jwt.jwks-uri=")
@AutoConfigureMockMvc
class SearchBsTest implements WireMockServerTest {

    /**
     * The random suffix keeps this run's stream apart from others, so FIRST replays only events
     * published here.
     */
    static final String STREAM = "test-search-bs-catalog-" + UUID.randomUUID();
    static Environment streams;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // Every client gets the same WireMock port, so the request paths alone tell the services
        // apart.
        for (String url : List.of("search-dm", "user-profile-dm", "catalog-bs", "institutional-page-bs", "event-bs", "news-bs", "discussion-bs")) {
            registry.add(url + ".base-url", () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
        }
        registry.add("messaging.streams[0].name", () -> STREAM);
        registry.add("messaging.streams[0].producer.name", () -> "catalog-resource-producer");
        // The consumer reuses the stream name as its own name.
        registry.add("messaging.streams[0].consumer.name", () -> STREAM);
        // Points the consumer at the catalog bean from MessagingConfiguration, so catalog events
        // become catalog upserts and deletes.
        registry.add("messaging.streams[0].consumer.handler-bean-name", () -> "catalogResourceSubscriber");
        registry.add("messaging.streams[0].consumer.offset-strategy", () -> "FIRST");
    }

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ProducerRegistry producerRegistry;
    @Autowired
    private ResourceIndexSubscriber newsResourceSubscriber;
    @Autowired
    private void streams(Environment environment) {
        streams = environment;
    }

    @AfterAll
    static void deleteStream() {
        streams.deleteStream(STREAM);
    }

    @Test
    void adminResyncsEveryIndexFromItsSource() throws Exception {
        // One stub accepts the PUTs of all six indexes, so the syncs below can all complete.
        stubFor(put(urlPathMatching("/(catalog|profile|institutional-page|event|news|discussion)/.*")).willReturn(aResponse().withStatus(200)));
        stubPage("/profiles", "u1");
        String item = UUID.randomUUID().toString();
        stubPage("/catalog/items", item);
        stubPage("/institutional-page/institutional-pages/published", "p1");
        stubPage("/event/events", UUID.randomUUID().toString());
        stubPage("/news/news", "n1");
        // Discussions are listed at /discussions, with no service prefix.
        stubFor(get(urlPathEqualTo("/discussions")).willReturn(okJson(page("d1"))));

        // Each POST only starts a sync, hence 202 Accepted and the wait that follows.
        for (String index : List.of("profile", "catalog", "institutional-page", "event", "news", "discussion")) {
            mockMvc.perform(post("/search/admin/sync/" + index).header(HttpHeaders.AUTHORIZATION, token("admin")))
                    .andExpect(status().isAccepted());
        }

        await().atMost(Duration.ofSeconds(10)).untilAsserted(() -> {
            // The body must hold at least the id, and the flags allow other fields.
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/profile/u1")).withRequestBody(equalToJson("{\"id\": \"u1\"}", true, true)));
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/catalog/" + item)));
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/institutional-page/p1")));
            wireMockServer().verify(putRequestedFor(urlPathMatching("/event/.*")));
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/news/n1")));
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/discussion/d1")));
        });
        // only approved items, public discussions, the caller's token passed on
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/catalog/items")).withQueryParam("status", equalTo("APPROVED"))
                .withHeader(HttpHeaders.AUTHORIZATION, matching("Bearer .+")));
        wireMockServer().verify(getRequestedFor(urlPathEqualTo("/discussions")).withQueryParam("outputProjection", equalTo("public")));
    }

    @Test
    void adminResyncPagesUntilTheTotalIsReached() throws Exception {
        stubFor(put(urlPathMatching("/news/.*")).willReturn(aResponse().withStatus(200)));
        // With batchSize 1, page 0 reports totalPages 2, so the sync asks for page 1 and stops
        // after it.
        stubFor(get(urlPathEqualTo("/news/news")).withQueryParam("pageNumber", equalTo("0")).willReturn(okJson(
                "{\"content\": [{\"id\": \"n1\"}], \"page\": {\"size\": 1, \"number\": 0, \"totalElements\": 2, \"totalPages\": 2}}")));
        stubFor(get(urlPathEqualTo("/news/news")).withQueryParam("pageNumber", equalTo("1")).willReturn(okJson(
                "{\"content\": [{\"id\": \"n2\"}], \"page\": {\"size\": 1, \"number\": 1, \"totalElements\": 2, \"totalPages\": 2}}")));

        mockMvc.perform(post("/search/admin/sync/news?batchSize=1").header(HttpHeaders.AUTHORIZATION, token("admin")))
                .andExpect(status().isAccepted());

        // n2 comes only from page 1, so its upsert shows the second page was read.
        await().atMost(Duration.ofSeconds(10)).untilAsserted(() ->
                wireMockServer().verify(putRequestedFor(urlPathEqualTo("/news/n2"))));
        // Exactly two reads: the sync stops once the total is reached and never asks for page 2.
        wireMockServer().verify(2, getRequestedFor(urlPathEqualTo("/news/news")));
    }

    @Test
    void adminResyncIsRefusedWithoutTheAdminRole() throws Exception {
        mockMvc.perform(post("/search/admin/sync/catalog").header(HttpHeaders.AUTHORIZATION, token("user")))
                .andExpect(status().isForbidden());
        // Refused before any source read, so the catalog is never listed.
        wireMockServer().verify(0, getRequestedFor(urlPathEqualTo("/catalog/items")));
    }

    @Test
    void streamedResourcesAreUpsertedOrDeleted() throws Exception {
        stubFor(put(urlPathMatching("/catalog/.*")).willReturn(aResponse().withStatus(200)));
        stubFor(com.github.tomakehurst.wiremock.client.WireMock.delete(urlPathMatching("/catalog/.*")).willReturn(aResponse().withStatus(204)));
        var producer = producerRegistry.getMessageProducer("catalog-resource-producer");

        // The message key c1 becomes the document id in the upsert path, and the map is sent as
        // the body.
        producer.publishEvent(Map.of("c1", Map.of("id", "c1", "title", "Psalter")), "catalog.item.resource-created", "catalog-bs", Map.of());
        // c2 was never created; the delete is still sent, and the stub answers 204.
        producer.publishEvent(Map.of("c2", Map.of("id", "c2")), "catalog.item.resource-deleted", "catalog-bs", Map.of());

        // The longer wait covers the consumer starting and reading the stream from its first
        // offset.
        await().atMost(Duration.ofSeconds(20)).untilAsserted(() -> {
            wireMockServer().verify(putRequestedFor(urlPathEqualTo("/catalog/c1")).withRequestBody(equalToJson("{\"id\": \"c1\", \"title\": \"Psalter\"}")));
            wireMockServer().verify(deleteRequestedFor(urlPathEqualTo("/catalog/c2")));
        });
    }

    @Test
    void otherEventTypesAreSkippedAndAnUnindexedDeletionIsDone() throws Exception {
        // A 404 here makes the delete client throw FeignException.NotFound, which the subscriber
        // catches.
        stubFor(com.github.tomakehurst.wiremock.client.WireMock.delete(urlPathMatching("/news/.*")).willReturn(aResponse().withStatus(404)));

        // Called directly on the bean, with no stream, so the checks below need no waiting.
        newsResourceSubscriber.handleMessage(event("n1", "news.something-else"));
        newsResourceSubscriber.handleMessage(event("n1", "news.resource-deleted"));

        wireMockServer().verify(0, putRequestedFor(urlPathMatching("/news/.*")));
        // One delete was sent, and the 404 did not escape handleMessage, or the test would have
        // failed.
        wireMockServer().verify(1, deleteRequestedFor(urlPathEqualTo("/news/n1")));
    }

    @Test
    void logsAreDownloaded() throws Exception {
        mockMvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get("/search/diagnostics/download-logs"))
                .andExpect(status().isOk());
    }

    private static io.cloudevents.CloudEvent event(String id, String type) throws Exception {
        // The built event goes through serialize and deserialize before use; its data is {"id":
        // id} and its source news-bs.
        return CloudEventUtil.deserialize(CloudEventUtil.serialize(CloudEventUtil.build(id,
                CloudEventUtil.getObjectMapper().writeValueAsBytes(Map.of("id", id)), type, "news-bs", Map.of())));
    }

    private void stubPage(String path, String id) {
        stubFor(get(urlPathEqualTo(path)).willReturn(okJson(page(id))));
    }

    private static String page(String id) {
        // A single page holding a total of one element, so each sync reads its source only once.
        return "{\"content\": [{\"id\": \"" + id + "\"}], \"page\": {\"size\": 50, \"number\": 0, \"totalElements\": 1, \"totalPages\": 1}}";
    }

    private void stubFor(com.github.tomakehurst.wiremock.client.MappingBuilder mapping) {
        // Routes the test's stubs to the server inherited from WireMockServerTest.
        wireMockServer().stubFor(mapping);
    }

    /**
     * A token holding the role for the audience search-bs (only read, not checked, in tests).
     */
    private static String token(String role) throws JOSEException {
        // A fresh 2048-bit key per call; nothing keeps it, since the token is only read.
        var key = new RSAKeyGenerator(2048).generate();
        // The role goes under resource_access, then search-bs, then roles, and the subject is
        // random.
        var jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.RS256), new JWTClaimsSet.Builder()
                .subject(UUID.randomUUID().toString())
                .claim("resource_access", Map.of("search-bs", Map.of("roles", List.of(role))))
                .build());
        jwt.sign(new RSASSASigner(key));
        return "Bearer " + jwt.serialize();
    }
}
