/*
 * Runs metrics-bs end to end through MockMvc while WireMock answers for metrics-dm, the catalog
 * and user-profile-dm. Each test checks both the HTTP replies and the requests that reached
 * WireMock. Each test installs the stubs it needs with catalogItem or usersItemAndReportRows
 * before sending, using record or download. Users and the item are random UUIDs, so the stubs
 * embed them in paths, bodies and query parameters.
 */
package com.brisavio.itserr.marketplace.metrics.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.containing;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathMatching;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.github.tomakehurst.wiremock.client.MappingBuilder;
import com.github.tomakehurst.wiremock.client.WireMock;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * metrics-bs with metrics-dm and the catalog service stood in by WireMock.
 */
@SpringBootTest
@AutoConfigureMockMvc
class MetricsBsTest implements WireMockServerTest {

    /**
     * In the catalogItem stub, MAINTAINER maintains ITEM and AUTHOR is one of its authors. VIEWER
     * is neither, so only VIEWER may record events on ITEM.
     */
    static final UUID MAINTAINER = UUID.randomUUID();
    static final UUID AUTHOR = UUID.randomUUID();
    static final UUID VIEWER = UUID.randomUUID();
    static final UUID ITEM = UUID.randomUUID();

    @Autowired
    MockMvc mockMvc;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // All three downstream base URLs point at the same WireMock port, so every Feign call of
        // the service hits these stubs and can be verified.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("metrics-dm.base-url", () -> url);
        registry.add("catalog-bs.base-url", () -> url);
        registry.add("user-profile-dm.base-url", () -> url);
        registry.add("core.web.security.jwt.jwks-uri", () -> "");
    }

    /**
     * The service treats the given user as signed in, which the /me and ux-events tests rely on.
     */
    static String bearer(UUID user) {
        return "Bearer " + CoreMockJwtUtils.generateTestJwtToken(user);
    }

    static MappingBuilder json(MappingBuilder request, int status, String body) {
        return request.willReturn(aResponse().withStatus(status).withHeader("Content-Type", "application/json").withBody(body));
    }

    void catalogItem() {
        wireMockServer().stubFor(json(WireMock.get("/catalog/items/" + ITEM), 200, """
                {"id":"%s","title":"Letters","maintainer":{"id":"%s"},"authors":[{"id":"%s"},{"email":"Guest@X.org"}]}"""
                .formatted(ITEM, MAINTAINER, AUTHOR)));
        // Any event posted to metrics-dm gets 201 with this fixed body. Reply checks against it
        // therefore show what the service passes back, not what it computed.
        wireMockServer().stubFor(json(WireMock.post(urlPathMatching("/metrics/metrics/.*/events")), 201, """
                {"id":"%s","metric":"catalog-item-view","resourceId":"%s","eventAuthor":"%s","beneficiaries":[{"user":"%s"}]}"""
                .formatted(UUID.randomUUID(), ITEM, VIEWER, MAINTAINER)));
    }

    ResultActions record(String metric, UUID author, Object resource) throws Exception {
        // The metric goes in the path by enum name, and the same user is both the token and the
        // eventAuthor. resource is an Object so that a non-UUID string can be sent too.
        return mockMvc.perform(post("/metrics/metrics/{metric}/events", metric).header(HttpHeaders.AUTHORIZATION, bearer(author))
                .contentType(MediaType.APPLICATION_JSON).content("""
                        {"resourceId":"%s","eventAuthor":"%s","eventTime":"2025-04-06T10:15:30+01:00"}""".formatted(resource, author)));
    }

    @Test
    void recordsEventWithTheItemsMaintainerAndAuthorsAsBeneficiaries() throws Exception {
        catalogItem();
        // The beneficiary in this reply comes from the stubbed metrics-dm body, not from the
        // service's own lookup.
        record("CATALOG_ITEM_VIEW", VIEWER, ITEM)
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.metric").value("catalog-item-view"))
                .andExpect(jsonPath("$.beneficiaries[0].user").value(MAINTAINER.toString()));
        wireMockServer().verify(postRequestedFor(urlEqualTo("/metrics/metrics/catalog-item-view/events"))
                .withRequestBody(matchingJsonPath("$.eventAuthor", equalTo(VIEWER.toString())))
                .withRequestBody(matchingJsonPath("$.beneficiaries[*].user", equalTo(MAINTAINER.toString())))
                .withRequestBody(matchingJsonPath("$.beneficiaries[*].user", equalTo(AUTHOR.toString())))
                .withRequestBody(matchingJsonPath("$.beneficiaries[*].user", equalTo("guest@x.org"))));
    }

    @Test
    void refusesEventsOfTheItemsPeopleAndOfUnknownItems() throws Exception {
        catalogItem();
        // Priority 10 ranks below the ITEM stub's default, so ITEM still resolves while any other
        // item id gets 404.
        wireMockServer().stubFor(WireMock.get(urlPathMatching("/catalog/items/.*")).atPriority(10)
                .willReturn(aResponse().withStatus(404)));
        // The maintainer, and on the next line an author, acting on their own item are both
        // refused with 422.
        record("CATALOG_ITEM_FAVOURITE", MAINTAINER, ITEM).andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.messages[0]").value("Event author cannot be the same as the item maintainer or author"));
        record("CATALOG_ITEM_UNFAVOURITE", AUTHOR, ITEM).andExpect(status().isUnprocessableEntity());
        // The catalog's 404 becomes an empty result in CatalogRepository.findById, and the reply
        // is 422 with this message.
        record("CATALOG_ITEM_VIEW", VIEWER, UUID.randomUUID()).andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.messages[0]").value("Catalog item not found"));
        record("CATALOG_ITEM_VIEW", VIEWER, "not-a-uuid").andExpect(status().isUnprocessableEntity());
        // With no bearer token and no eventAuthor in the body, the request is refused with 422,
        // not 401.
        mockMvc.perform(post("/metrics/metrics/CATALOG_ITEM_VIEW/events").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"resourceId\":\"%s\",\"eventTime\":\"2025-04-06T10:15:30Z\"}".formatted(ITEM)))
                .andExpect(status().isUnprocessableEntity());
        // None of the refused requests may reach metrics-dm, so zero event POSTs must be recorded.
        wireMockServer().verify(0, postRequestedFor(urlPathMatching("/metrics/.*")));
    }

    @Test
    void duplicateEventConflicts() throws Exception {
        catalogItem();
        // metrics-dm reports the duplicate with 409, and the service answers 409 in turn.
        wireMockServer().stubFor(json(WireMock.post("/metrics/metrics/catalog-item-download/events"), 409,
                "{\"messages\":[\"Another metric event with the same resource and author already exists\"]}"));
        record("CATALOG_ITEM_DOWNLOAD", VIEWER, ITEM).andExpect(status().isConflict());
    }

    @Test
    void uxEventIsRecordedForTheSignedInUserAndDuplicatesAreQuiet() throws Exception {
        catalogItem();
        // The body holds only resourceId, so the author must come from the bearer token, as the
        // verify below checks.
        mockMvc.perform(post("/metrics/metrics/catalog-item-download/ux-events").header(HttpHeaders.AUTHORIZATION, bearer(VIEWER))
                        .contentType(MediaType.APPLICATION_JSON).content("{\"resourceId\":\"%s\"}".formatted(ITEM)))
                .andExpect(status().isNoContent());
        wireMockServer().verify(postRequestedFor(urlEqualTo("/metrics/metrics/catalog-item-download/events"))
                .withRequestBody(matchingJsonPath("$.eventAuthor", equalTo(VIEWER.toString()))));
        // WireMock prefers the newest of equally ranked stubs, so this 409 overrides the catch-all
        // 201 for views. The reply is still 204.
        wireMockServer().stubFor(json(WireMock.post("/metrics/metrics/catalog-item-view/events"), 409, "{\"messages\":[\"exists\"]}"));
        mockMvc.perform(post("/metrics/metrics/catalog-item-view/ux-events").header(HttpHeaders.AUTHORIZATION, bearer(VIEWER))
                        .contentType(MediaType.APPLICATION_JSON).content("{\"resourceId\":\"%s\"}".formatted(ITEM)))
                .andExpect(status().isNoContent());
    }

    void usersItemAndReportRows() {
        // The user's item list is matched by maintainerId and yields one item, whose title feeds
        // the report's resource rows.
        wireMockServer().stubFor(json(WireMock.get(urlPathEqualTo("/catalog/items")).withQueryParam("maintainerId", equalTo(MAINTAINER.toString())), 200, """
                {"content":[{"id":"%s","title":"Letters of Rome"}],"page":{"size":1,"number":0,"totalElements":1,"totalPages":1}}""".formatted(ITEM)));
        // USER rows carry no resourceId and RESOURCE rows carry one per item. Both have interest
        // 7.5, downloads 2, views 1, favourites 0 and comments 1.
        wireMockServer().stubFor(json(WireMock.get(urlPathEqualTo("/metrics/report/metrics-summaries")).withQueryParam("granularity", equalTo("USER")), 200,
                "[{\"interest\":7.5,\"downloads\":2,\"views\":1,\"favourites\":0,\"comments\":1}]"));
        wireMockServer().stubFor(json(WireMock.get(urlPathEqualTo("/metrics/report/metrics-summaries")).withQueryParam("granularity", equalTo("RESOURCE")), 200,
                "[{\"resourceId\":\"%s\",\"interest\":7.5,\"downloads\":2,\"views\":1,\"favourites\":0,\"comments\":1}]".formatted(ITEM)));
    }

    @Test
    void myMetricsComparedWithADate() throws Exception {
        usersItemAndReportRows();
        wireMockServer().stubFor(json(WireMock.get(urlPathEqualTo("/metrics/metrics-summaries")), 200,
                "{\"catalog-item-view\":4.0,\"catalog-item-download\":2.0}"));
        // This stub is newer and equally ranked, so it wins over today's for the toDate=2025-01-31
        // request.
        wireMockServer().stubFor(json(WireMock.get(urlPathEqualTo("/metrics/metrics-summaries")).withQueryParam("toDate", equalTo("2025-01-31")), 200,
                "{\"catalog-item-view\":1.0}"));
        // With weights view 1.0 and download 3.0, today's interests are 4 × 1 = 4 and 2 × 3 = 6.
        // Their sum, 10, equals the interest the user endpoint returns.
        wireMockServer().stubFor(json(WireMock.get("/metrics/config/metrics-weights"), 200,
                "{\"catalog-item-view\":1.0,\"catalog-item-download\":3.0}"));
        // 2 worse out of 3 beneficiaries gives 2 / 3 = 0.666…, which the reply shows rounded to
        // 0.67.
        wireMockServer().stubFor(json(WireMock.get("/metrics/users/%s/interest".formatted(MAINTAINER)), 200,
                "{\"userId\":\"%s\",\"interest\":10.0,\"worseEventsBeneficiaries\":2,\"totalEventsBeneficiaries\":3}".formatted(MAINTAINER)));

        // At the comparison date only views 1.0 remain, and 1.0 × weight 1.0 = 1.0 is the expected
        // cmpDate.interest.
        mockMvc.perform(get("/metrics/users/me/metrics").param("comparisonDate", "2025-01-31").header(HttpHeaders.AUTHORIZATION, bearer(MAINTAINER)))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.today.interest").value(10.0))
                .andExpect(jsonPath("$.today.metricsInterest['catalog-item-download']").value(6.0))
                .andExpect(jsonPath("$.today.interestWorseUsersRatio").value(0.67))
                .andExpect(jsonPath("$.cmpDate.date").value("2025-01-31"))
                .andExpect(jsonPath("$.cmpDate.interest").value(1.0));
        mockMvc.perform(get("/metrics/users/me/metrics")).andExpect(status().isUnauthorized());
    }

    String download(String format, String language) throws Exception {
        var pending = mockMvc.perform(get("/metrics/users/me/metrics/report").param("format", format).param("fromDate", "2025-01-01")
                        .header(HttpHeaders.AUTHORIZATION, bearer(MAINTAINER)).header(HttpHeaders.ACCEPT_LANGUAGE, language))
                .andReturn();
        // A streamed report may start asynchronous processing. In that case the async dispatch
        // waits and returns the finished response; otherwise the first response is already
        // complete.
        var response = (pending.getRequest().isAsyncStarted() ? mockMvc.perform(asyncDispatch(pending)).andReturn() : pending).getResponse();
        assertThat(response.getStatus()).isEqualTo(200);
        // ISO-8859-1 maps each byte to one char, so binary EXCEL and PDF bodies can be checked by
        // their leading bytes.
        return new String(response.getContentAsByteArray(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void reportInEachFormat() throws Exception {
        usersItemAndReportRows();
        // Expects the English headers, the USER row with interest in two decimals (7.5 → 7.50),
        // and the RESOURCE row led by the item id and its catalog title.
        assertThat(download("CSV", "en")).contains("Interest,Downloads,Views,Favourites,Comments", "7.50,2,1,0,1",
                ITEM + ",Letters of Rome,7.50,2,1,0,1");
        assertThat(download("CSV", "it")).contains("Interesse,Download,Visualizzazioni,Preferiti,Commenti");
        // XLSX files are ZIP archives and start with PK, while PDFs start with %PDF.
        assertThat(download("EXCEL", "en")).startsWith("PK");
        assertThat(download("PDF", "en")).startsWith("%PDF");
        // The date left the service in ISO form, as set up by the Feign formatter registrar.
        wireMockServer().verify(WireMock.getRequestedFor(urlPathEqualTo("/metrics/report/metrics-summaries"))
                .withQueryParam("fromDate", equalTo("2025-01-01")));
    }

    @Test
    void diagnostics() throws Exception {
        catalogItem();
        // The diagnostics route takes the author from the body, needs no bearer token, and names
        // the metric by its enum name.
        mockMvc.perform(post("/metrics/diagnostics/metrics/CATALOG_ITEM_COMMENT/events").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"resourceId\":\"%s\",\"eventAuthor\":\"%s\",\"eventTime\":\"2025-04-06T10:15:30Z\"}".formatted(ITEM, VIEWER)))
                .andExpect(status().isCreated());
        // The body sent to metrics-dm contains MAINTAINER, the beneficiary found from the catalog
        // item.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/metrics/metrics/catalog-item-comment/events"))
                .withRequestBody(containing(MAINTAINER.toString())));
        mockMvc.perform(get("/metrics/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
