/*
 * Runs the data manager end to end through MockMvc against a PostgreSQL database on the local
 * host, with two users whose tokens come from random UUIDs. Both tables are emptied before every
 * test, so totals such as totalElements count only rows that the test itself created. The create
 * helper posts a search and returns its id. Later calls use that id to read, list or delete as one
 * user or the other. The checks show that each user sees and deletes only their own searches, and
 * that a delete moves the row into the archive table.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.favouritesearch.dm.repository.ArchivedFavouriteSearchRepository;
import com.brisavio.itserr.marketplace.favouritesearch.dm.repository.FavouriteSearchRepository;
import com.jayway.jsonpath.JsonPath;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * These properties override the application configuration for this test only; a database named
 * favourite_search_dm_test must accept connections on port 5432.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/favourite_search_dm_test",
        "core.web.security.jwt.jwks-uri="})
@AutoConfigureMockMvc
class FavouriteSearchApiTest {

    static final String ALICE = CoreMockJwtUtils.generateTestJwtToken(UUID.randomUUID());
    static final String BOB = CoreMockJwtUtils.generateTestJwtToken(UUID.randomUUID());

    @Autowired
    MockMvc mockMvc;

    @Autowired
    FavouriteSearchRepository favouriteSearchRepository;

    @Autowired
    ArchivedFavouriteSearchRepository archivedFavouriteSearchRepository;

    // The archive is emptied too, because deleteArchivesOwnSearch looks up archived rows and must
    // not find rows left by an earlier test.
    @BeforeEach
    void clean() {
        favouriteSearchRepository.deleteAll();
        archivedFavouriteSearchRepository.deleteAll();
    }

    // Adds the bearer header for the given token, which makes the request run as that token's
    // user.
    static MockHttpServletRequestBuilder as(String token, MockHttpServletRequestBuilder request) {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
    }

    // Posts a search with one type=dataset filter, requires 201 and reads the id string from the
    // response with JsonPath. The values are put into the JSON text unescaped, so they must not
    // contain quotes.
    String create(String token, String name, String context, String searchText) throws Exception {
        return JsonPath.read(mockMvc.perform(as(token, post("/favourite-searches")).contentType(MediaType.APPLICATION_JSON)
                        .content("""
                                {"name":"%s","context":"%s","searchText":"%s",
                                 "searchFilters":[{"key":"type","value":"dataset"}]}""".formatted(name, context, searchText)))
                .andExpect(status().isCreated()).andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void createsAndReadsOwnSearchOnly() throws Exception {
        String id = create(ALICE, "My favourite search", "items", "Godfath");

        // The creation time must have whole seconds and a Z suffix, that is, UTC without a
        // fraction.
        mockMvc.perform(as(ALICE, get("/favourite-searches/{id}", id))).andExpect(status().isOk())
                .andExpect(jsonPath("$.context").value("items"))
                .andExpect(jsonPath("$.searchFilters[0].key").value("type"))
                .andExpect(jsonPath("$.searchFilters[0].value").value("dataset"))
                .andExpect(jsonPath("$.creationTime").value(matchesPattern("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")));
        // Another user's search answers 404 with the same message as an id that does not exist.
        mockMvc.perform(as(BOB, get("/favourite-searches/{id}", id))).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.messages[0]").value("favouriteSearch with id: '%s' not found".formatted(id)));
    }

    @Test
    void listsOwnSearchesByContextAndTextPaged() throws Exception {
        // Alice has films (items, Godfather), godfather people (people, Coppola) and archive
        // (items, maps); Bob has one. Matching ignores case, so GODFATHER hits films and godfather
        // people, giving 2 results. At pageSize 1 that makes 2 pages, and name ascending puts
        // films first.
        create(ALICE, "films", "items", "Godfather");
        create(ALICE, "godfather people", "people", "Coppola");
        create(ALICE, "archive", "items", "maps");
        create(BOB, "godfather", "items", "Godfather");

        // Bob's row is left out of Alice's list, so the total is 3, not 4.
        mockMvc.perform(as(ALICE, get("/favourite-searches"))).andExpect(jsonPath("$.page.totalElements").value(3));
        // Only films and archive are in the items context.
        mockMvc.perform(as(ALICE, get("/favourite-searches").param("context", "items")))
                .andExpect(jsonPath("$.page.totalElements").value(2));
        // the text matches the search text of one and the name of another
        mockMvc.perform(as(ALICE, get("/favourite-searches").param("searchText", "GODFATHER")
                        .param("pageSize", "1").param("sort", "name").param("direction", "ASC")))
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.page.totalPages").value(2))
                .andExpect(jsonPath("$.content[0].name").value("films"));
        // Context and text combine: of Alice's two text matches, only godfather people is in the
        // people context.
        mockMvc.perform(as(ALICE, get("/favourite-searches").param("context", "people").param("searchText", "godfather")))
                .andExpect(jsonPath("$.page.totalElements").value(1))
                .andExpect(jsonPath("$.content[0].name").value("godfather people"));
    }

    @Test
    void deleteArchivesOwnSearch() throws Exception {
        String id = create(ALICE, "films", "items", "Godfather");

        // Bob's delete gets 404 and leaves the row in place; Alice's delete that follows still
        // finds it and gets 204.
        mockMvc.perform(as(BOB, delete("/favourite-searches/{id}", id))).andExpect(status().isNotFound());
        mockMvc.perform(as(ALICE, delete("/favourite-searches/{id}", id))).andExpect(status().isNoContent());

        // After the delete the live row is gone, and an archive row exists under the same UUID
        // with the name, the filters as compact JSON text and an archival time.
        assertThat(favouriteSearchRepository.findById(UUID.fromString(id))).isEmpty();
        assertThat(archivedFavouriteSearchRepository.findById(UUID.fromString(id))).hasValueSatisfying(archived -> {
            assertThat(archived.getName()).isEqualTo("films");
            assertThat(archived.getSearchFilters()).isEqualTo("[{\"key\":\"type\",\"value\":\"dataset\"}]");
            assertThat(archived.getArchivalTime()).isNotNull();
        });
    }

    @Test
    void refusesCallsWithoutUserAndUnknownContext() throws Exception {
        // No token gives 401, an unknown context parameter gives 400, and a search text of a
        // single space is refused with 400.
        mockMvc.perform(get("/favourite-searches")).andExpect(status().isUnauthorized());
        mockMvc.perform(as(ALICE, get("/favourite-searches").param("context", "planets"))).andExpect(status().isBadRequest());
        mockMvc.perform(as(ALICE, post("/favourite-searches")).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"x\",\"context\":\"items\",\"searchText\":\" \"}")).andExpect(status().isBadRequest());
    }

    @Test
    void downloadsLogFile() throws Exception {
        // The request has no Authorization header and still expects 200.
        mockMvc.perform(get("/favourite-searches/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
