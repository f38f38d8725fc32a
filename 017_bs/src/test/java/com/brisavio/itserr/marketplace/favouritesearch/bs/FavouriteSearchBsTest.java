/*
 * Drives the favourite-search business service through MockMvc while a WireMock server answers the
 * data manager's endpoints. Each test checks two sides: what the business service returns, and
 * what it sent downstream. The property hook points favourite-search-dm.base-url at the WireMock
 * port before the Spring context starts. One token, built when the class loads, is shared by every
 * authenticated request, so the Authorization header the data manager receives can be compared
 * with it exactly.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToJson;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.github.tomakehurst.wiremock.client.WireMock;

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

/**
 * favourite-search-bs with favourite-search-dm stood in by WireMock.
 */
@SpringBootTest
@AutoConfigureMockMvc
class FavouriteSearchBsTest implements WireMockServerTest {

    /**
     * The token is generated from a random UUID; the same string is expected again in the
     * forwarded Authorization header.
     */
    static final String TOKEN = CoreMockJwtUtils.generateTestJwtToken(UUID.randomUUID());
    /**
     * The same body serves as the request and as the JSON the data manager must receive, so
     * equalToJson shows that the forwarded content is unchanged.
     */
    static final String INPUT = """
            {"name":"My favourite search","context":"items","searchText":"Godfath",
             "searchFilters":[{"key":"type","value":"dataset"}]}""";

    @Autowired
    MockMvc mockMvc;

    /**
     * Values registered here are read when the context starts, so the data manager URL already
     * targets the WireMock port.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("favourite-search-dm.base-url", () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
        registry.add("core.web.security.jwt.jwks-uri", () -> "");
    }

    @Test
    void createForwardsSearchAndTokenToDm() throws Exception {
        UUID id = UUID.randomUUID();
        // The stubbed create answers 201 with a creationTime at offset +01:00, so the business
        // service's own time handling can be checked.
        wireMockServer().stubFor(WireMock.post("/favourite-searches").willReturn(aResponse().withStatus(201)
                .withHeader("Content-Type", "application/json").withBody("""
                        {"id":"%s","name":"My favourite search","context":"items","searchText":"Godfath",
                         "searchFilters":[{"key":"type","value":"dataset"}],"creationTime":"2025-04-06T10:15:30+01:00"}"""
                        .formatted(id))));

        // The id and context must come back as the data manager sent them, and the time must be
        // moved to UTC: 10:15:30 at +01:00 becomes 09:15:30Z.
        mockMvc.perform(post("/favourite-searches").header(HttpHeaders.AUTHORIZATION, "Bearer " + TOKEN)
                        .contentType(MediaType.APPLICATION_JSON).content(INPUT))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.id").value(id.toString()))
                .andExpect(jsonPath("$.context").value("items"))
                .andExpect(jsonPath("$.searchFilters[0].value").value("dataset"))
                .andExpect(jsonPath("$.creationTime").value("2025-04-06T09:15:30Z"));
        // The forwarded call must carry the caller's bearer token and a body equal to INPUT.
        wireMockServer().verify(postRequestedFor(urlEqualTo("/favourite-searches"))
                .withHeader(HttpHeaders.AUTHORIZATION, equalTo("Bearer " + TOKEN))
                .withRequestBody(equalToJson(INPUT)));
    }

    @Test
    void createNeedsUserAndValidBody() throws Exception {
        // Without a token the call gets 401; with a token but the context "planets", which matches
        // no SearchContext value, it gets 400.
        mockMvc.perform(post("/favourite-searches").contentType(MediaType.APPLICATION_JSON).content(INPUT))
                .andExpect(status().isUnauthorized());
        mockMvc.perform(post("/favourite-searches").header(HttpHeaders.AUTHORIZATION, "Bearer " + TOKEN)
                        .contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"x\",\"context\":\"planets\",\"searchText\":\"y\"}"))
                .andExpect(status().isBadRequest());
        // Neither refused call may reach the data manager, so no POST may be recorded.
        wireMockServer().verify(0, postRequestedFor(urlEqualTo("/favourite-searches")));
    }

    @Test
    void deleteForwardsToDmAndRelaysNotFound() throws Exception {
        UUID id = UUID.randomUUID();
        UUID other = UUID.randomUUID();
        // One id is stubbed to answer 204 and the other to answer 404 with the data manager's
        // error body.
        wireMockServer().stubFor(WireMock.delete("/favourite-searches/" + id).willReturn(aResponse().withStatus(204)));
        wireMockServer().stubFor(WireMock.delete("/favourite-searches/" + other).willReturn(aResponse().withStatus(404)
                .withHeader("Content-Type", "application/json")
                .withBody("{\"messages\":[\"favouriteSearch with id: '%s' not found\"],\"details\":[]}".formatted(other))));

        mockMvc.perform(delete("/favourite-searches/{id}", id).header(HttpHeaders.AUTHORIZATION, "Bearer " + TOKEN))
                .andExpect(status().isNoContent());
        // The 404 and its first message must come back through the business service, so the
        // downstream error is relayed to the caller.
        mockMvc.perform(delete("/favourite-searches/{id}", other).header(HttpHeaders.AUTHORIZATION, "Bearer " + TOKEN))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.messages[0]").value("favouriteSearch with id: '%s' not found".formatted(other)));
        wireMockServer().verify(deleteRequestedFor(urlEqualTo("/favourite-searches/" + id))
                .withHeader(HttpHeaders.AUTHORIZATION, equalTo("Bearer " + TOKEN)));
    }

    @Test
    void downloadsLogFile() throws Exception {
        // The request carries no Authorization header and still expects 200.
        mockMvc.perform(get("/favourite-searches/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
