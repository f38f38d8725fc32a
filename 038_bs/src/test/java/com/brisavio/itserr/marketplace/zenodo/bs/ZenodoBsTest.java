/*
 * Drives the Zenodo business service end to end through MockMvc, with one WireMock server
 * answering for Zenodo's token endpoint, the export worker and the catalog. The tests fix the
 * order of work in an export. The body is validated first, then the catalog item is fetched, then
 * the code is traded for tokens, and only then is the worker called. Each refusal is checked for
 * its status, its first message and the outgoing calls it prevents.
 */
package com.brisavio.itserr.marketplace.zenodo.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.anyRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.anyUrl;
import static com.github.tomakehurst.wiremock.client.WireMock.containing;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.serverError;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.hamcrest.Matchers.endsWith;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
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
 * The business service through its controllers, service, validators and Feign clients, with
 * WireMock standing in for Zenodo's token endpoint, the export worker and the catalog service.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class ZenodoBsTest implements WireMockServerTest {

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // All three base URLs point at the same WireMock port. Only the Zenodo host gets a /zenodo
        // prefix, so the token call lands on /zenodo/oauth/token.
        String url = "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort();
        registry.add("zenodo.bs.host", () -> url + "/zenodo");
        registry.add("zenodo.bs.zenodo-worker.base-url", () -> url);
        registry.add("zenodo.bs.catalog-bs.base-url", () -> url);
    }

    @Autowired
    private MockMvc mockMvc;

    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        // Every call, GET or POST, is sent with a newly generated test JWT for a random user id.
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(UUID.randomUUID()));
        // GET calls pass a null body, so they are sent with no content type.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    private static String export(String itemId, String zenodo) {
        // Only the zenodo part varies between cases, so it is spliced in as raw JSON. For example,
        // export("x", "{}") gives {"source": {"id": "x", "type": "dataset"}, "zenodo": {}}.
        return "{\"source\": {\"id\": \"%s\", \"type\": \"dataset\"}, \"zenodo\": %s}".formatted(itemId, zenodo);
    }

    @Test
    void readConfiguration() throws Exception {
        // The host ends in /zenodo because of the dynamic property above. The client id and scope
        // come from the configuration active under the test profile. OutputZenodoConfigDto has no
        // field for the client secret.
        call(MockMvcRequestBuilders.get("/zenodo/config"), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.host").value(endsWith("/zenodo")))
                .andExpect(jsonPath("$.clientId").value("marketplace"))
                .andExpect(jsonPath("$.scopes[0]").value("deposit:write"));
    }

    @Test
    void createExportTradesTheCodeAndAsksTheWorker() throws Exception {
        String itemId = stubItem();
        // The token DTO ignores the extra token_type field in this stubbed answer.
        wireMockServer().stubFor(post(urlEqualTo("/zenodo/oauth/token"))
                .willReturn(okJson("{\"access_token\": \"at\", \"refresh_token\": \"rt\", \"token_type\": \"Bearer\"}")));
        wireMockServer().stubFor(post(urlEqualTo("/zenodo/depositions")).willReturn(aResponse().withStatus(202)));

        call(MockMvcRequestBuilders.post("/zenodo/exports"),
                export(itemId, "{\"authCode\": \"c1\", \"redirectUri\": \"https://front.example/cb\"}"))
                .andExpect(status().isAccepted());

        // Zenodo takes the token request as a form; the worker gets the item and both tokens.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/zenodo/oauth/token"))
                .withHeader(HttpHeaders.CONTENT_TYPE, containing(MediaType.APPLICATION_FORM_URLENCODED_VALUE))
                .withFormParam("grant_type", equalTo("authorization_code"))
                .withFormParam("code", equalTo("c1"))
                .withFormParam("redirect_uri", equalTo("https://front.example/cb"))
                .withFormParam("client_id", equalTo("marketplace"))
                .withFormParam("client_secret", equalTo("marketplace-secret")));
        // The worker body pairs the item id and its type with the access token as zenodoJwtToken
        // and the refresh token as zenodoJwtRefreshToken, that is, at and rt from the stub.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/zenodo/depositions"))
                .withRequestBody(matchingJsonPath("$.itemId", equalTo(itemId)))
                .withRequestBody(matchingJsonPath("$.type", equalTo("dataset")))
                .withRequestBody(matchingJsonPath("$.zenodoJwtToken", equalTo("at")))
                .withRequestBody(matchingJsonPath("$.zenodoJwtRefreshToken", equalTo("rt"))));
    }

    @Test
    void createExportRefusesMissingOrRefusedAuthorisation() throws Exception {
        String itemId = stubItem();
        wireMockServer().stubFor(post(urlEqualTo("/zenodo/oauth/token"))
                .willReturn(aResponse().withStatus(400).withBody("{\"error\": \"invalid_grant\"}")));

        // A code made only of a space is refused as missing, so the check is for blank, not just
        // null.
        call(MockMvcRequestBuilders.post("/zenodo/exports"), export(itemId, "{\"authCode\": \" \", \"redirectUri\": \"https://f/cb\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages[0]").value("No Zenodo auth code provided"));
        // This body has a code but no redirect URI, so it is refused for the missing URI.
        call(MockMvcRequestBuilders.post("/zenodo/exports"), export(itemId, "{\"authCode\": \"c2\"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages[0]").value("No Zenodo redirect URI provided"));
        // No request reached WireMock at all, so both refusals happened before the catalog lookup,
        // even though the item was stubbed.
        wireMockServer().verify(0, anyRequestedFor(anyUrl()));

        // Zenodo's 400 invalid_grant answer becomes a 422 with a fixed message instead of being
        // passed through.
        call(MockMvcRequestBuilders.post("/zenodo/exports"), export(itemId, "{\"authCode\": \"used\", \"redirectUri\": \"https://f/cb\"}"))
                .andExpect(status().isUnprocessableEntity())
                .andExpect(jsonPath("$.messages[0]").value("Authentication with Zenodo service failed"));
        // A failed token exchange never reaches the worker.
        wireMockServer().verify(0, postRequestedFor(urlEqualTo("/zenodo/depositions")));
    }

    @Test
    void createExportRefusesAMissingUnknownOrUnreadableItemBeforeTradingTheCode() throws Exception {
        String zenodo = "{\"authCode\": \"c3\", \"redirectUri\": \"https://f/cb\"}";
        // A body with no source at all is refused as a missing id.
        call(MockMvcRequestBuilders.post("/zenodo/exports"), "{\"zenodo\": %s}".formatted(zenodo))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages[0]").value("No source item id provided"));
        // WireMock answers 404 for an unstubbed id, and the service reports this as 404 Source
        // item not found.
        call(MockMvcRequestBuilders.post("/zenodo/exports"), export(UUID.randomUUID().toString(), zenodo))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.messages[0]").value("Source item not found"));
        // A 500 from the catalog becomes a 500 with its own message, distinct from the not-found
        // case.
        wireMockServer().stubFor(get(urlEqualTo("/catalog/items/broken")).willReturn(serverError()));
        call(MockMvcRequestBuilders.post("/zenodo/exports"), export("broken", zenodo))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.messages[0]").value("Error retrieving source item"));
        // None of the three cases made a token or worker call, so the item is checked before the
        // single-use code is traded.
        wireMockServer().verify(0, postRequestedFor(urlEqualTo("/zenodo/oauth/token")));
        wireMockServer().verify(0, postRequestedFor(urlEqualTo("/zenodo/depositions")));
    }

    private String stubItem() {
        String itemId = UUID.randomUUID().toString();
        // The answer carries fields beyond title; the catalog DTO ignores them and keeps only the
        // title.
        wireMockServer().stubFor(get(urlEqualTo("/catalog/items/" + itemId))
                .willReturn(okJson("{\"id\": \"%s\", \"title\": \"Codex\", \"authors\": []}".formatted(itemId))));
        return itemId;
    }

    @Test
    void downloadLogs() throws Exception {
        // Only the content type is checked, so the test does not depend on what the log holds.
        call(MockMvcRequestBuilders.get("/zenodo/diagnostics/download-logs"), null)
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_OCTET_STREAM));
    }
}
