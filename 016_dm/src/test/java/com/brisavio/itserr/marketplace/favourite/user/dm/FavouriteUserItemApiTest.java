/*
 * End-to-end tests that run the whole application through MockMvc against a PostgreSQL database.
 * They use test tokens for two randomly generated users to check owner scoping. Each test starts
 * from empty live and archive tables, creates favourites through the POST endpoint with the create
 * helper, and then checks reads, patches, listings, subscribers, deletes and archiving by HTTP
 * status and JSON fields.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.favourite.user.dm.repository.ArchivedFavouriteUserItemRepository;
import com.brisavio.itserr.marketplace.favourite.user.dm.repository.FavouriteUserItemRepository;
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
 * Points the datasource at a local database that must exist and be reachable when the tests run,
 * and sets the JWT key-set URI property to an empty value.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/favourite_user_dm_test",
        "core.web.security.jwt.jwks-uri="})
@AutoConfigureMockMvc
class FavouriteUserItemApiTest {

    // Fresh ids on every run, so no assertion can rely on fixed user ids; ALICE and BOB are the
    // bearer tokens carrying them.
    static final UUID ALICE_ID = UUID.randomUUID();
    static final UUID BOB_ID = UUID.randomUUID();
    static final String ALICE = CoreMockJwtUtils.generateTestJwtToken(ALICE_ID);
    static final String BOB = CoreMockJwtUtils.generateTestJwtToken(BOB_ID);

    @Autowired
    MockMvc mockMvc;

    @Autowired
    FavouriteUserItemRepository favouriteUserItemRepository;

    @Autowired
    ArchivedFavouriteUserItemRepository archivedFavouriteUserItemRepository;

    // Clears both tables before every test, so counts such as the archive total of 3 depend only
    // on what that test did.
    @BeforeEach
    void clean() {
        favouriteUserItemRepository.deleteAll();
        archivedFavouriteUserItemRepository.deleteAll();
    }

    // Adds the bearer header; a request built without this helper goes out with no Authorization
    // header.
    static MockHttpServletRequestBuilder as(String token, MockHttpServletRequestBuilder request) {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token);
    }

    // Posts a favourite, expects 201 and returns the new id read from the response JSON.
    // subContext is always sent as a string, so an empty argument sends "" rather than leaving the
    // field out.
    String create(String token, String context, String subContext, String itemId, boolean followed) throws Exception {
        return JsonPath.read(mockMvc.perform(as(token, post("/favourite-user/items")).contentType(MediaType.APPLICATION_JSON)
                        .content("""
                                {"context":"%s","subContext":"%s","itemId":"%s","followed":%s}"""
                                .formatted(context, subContext, itemId, followed)))
                .andExpect(status().isCreated()).andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void createsReadsPatchesOwnFavouriteAndRefusesDuplicate() throws Exception {
        String id = create(ALICE, "catalog", "dataset", "item-1", true);

        mockMvc.perform(as(ALICE, get("/favourite-user/items/{id}", id))).andExpect(status().isOk())
                .andExpect(jsonPath("$.context").value("catalog"))
                .andExpect(jsonPath("$.itemId").value("item-1"))
                .andExpect(jsonPath("$.followed").value(true));
        // Another user's favourite behaves as if it does not exist: 404.
        mockMvc.perform(as(BOB, get("/favourite-user/items/{id}", id))).andExpect(status().isNotFound());
        // Expects 409 for the same user, context and itemId even though subContext differs
        // (dataset before, absent now).
        mockMvc.perform(as(ALICE, post("/favourite-user/items")).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"context\":\"catalog\",\"itemId\":\"item-1\"}"))
                .andExpect(status().isConflict());

        // patch changes only followed; an empty patch keeps it
        mockMvc.perform(as(ALICE, patch("/favourite-user/items/{id}", id)).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"followed\":false}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.followed").value(false))
                .andExpect(jsonPath("$.itemId").value("item-1"));
        mockMvc.perform(as(ALICE, patch("/favourite-user/items/{id}", id)).contentType(MediaType.APPLICATION_JSON)
                        .content("{}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.followed").value(false));
    }

    @Test
    void listsOwnFavouritesByContextSubContextAndItemIds() throws Exception {
        create(ALICE, "catalog", "dataset", "b", false);
        create(ALICE, "catalog", "tool", "a", false);
        create(ALICE, "people", "", "c", true);
        create(BOB, "catalog", "dataset", "d", false);

        // Alice has two catalog favourites, b and a. Sorted by itemId descending with one per
        // page, page 0 holds b, while totalElements still counts 2. Bob's d is not counted.
        mockMvc.perform(as(ALICE, get("/favourite-user/items").param("context", "catalog")
                        .param("sort", "itemId").param("direction", "DESC").param("pageSize", "1")))
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].itemId").value("b"));
        // subContext narrows the list further: only a was saved under tool.
        mockMvc.perform(as(ALICE, get("/favourite-user/items").param("context", "catalog").param("subContext", "tool")))
                .andExpect(jsonPath("$.page.totalElements").value(1))
                .andExpect(jsonPath("$.content[0].itemId").value("a"));
        // Of a, b and d, only Alice's own a and b come back, because d belongs to Bob; their order
        // is not checked.
        mockMvc.perform(as(ALICE, get("/favourite-user/items-by-item-ids").param("context", "catalog")
                        .param("itemIds", "a;b;d").param("itemIdSeparator", ";")))
                .andExpect(jsonPath("$[*].itemId", containsInAnyOrder("a", "b")));
        // "planets" matches no ItemContext id, so converting the parameter fails and the request
        // is expected to answer 400.
        mockMvc.perform(as(ALICE, get("/favourite-user/items").param("context", "planets"))).andExpect(status().isBadRequest());
        // Without a bearer header, listing is expected to answer 401.
        mockMvc.perform(get("/favourite-user/items").param("context", "catalog")).andExpect(status().isUnauthorized());
    }

    @Test
    void subscribersAreTheUsersFollowingTheItem() throws Exception {
        // Both users have p1 as a favourite, but only Alice follows it, so she is the only
        // subscriber. Bob can still list the subscribers.
        create(ALICE, "people", "", "p1", true);
        create(BOB, "people", "", "p1", false);

        mockMvc.perform(as(BOB, get("/favourite-user/items/subscribers").param("context", "people").param("itemId", "p1")))
                .andExpect(jsonPath("$.page.totalElements").value(1))
                .andExpect(jsonPath("$.content[0].userId").value(ALICE_ID.toString()));
    }

    @Test
    void deletesArchiveTheFavourites() throws Exception {
        String id = create(ALICE, "catalog", "dataset", "x", true);
        create(BOB, "catalog", "dataset", "x", false);
        String other = create(BOB, "catalog", "dataset", "y", false);

        // Delete by id is owner-scoped as well: Bob gets 404 and Alice's row stays.
        mockMvc.perform(as(BOB, delete("/favourite-user/items/{id}", id))).andExpect(status().isNotFound());
        mockMvc.perform(as(ALICE, delete("/favourite-user/items/{id}", id))).andExpect(status().isNoContent());
        // The archived copy keeps the live id, so it is found by the same UUID, with the owner
        // copied and the archival time filled.
        assertThat(archivedFavouriteUserItemRepository.findById(UUID.fromString(id))).hasValueSatisfying(archived -> {
            assertThat(archived.getUserId()).isEqualTo(ALICE_ID);
            assertThat(archived.getArchivalTime()).isNotNull();
        });

        // the item-wide delete removes every user's favourite of the item and returns them
        create(ALICE, "catalog", "dataset", "x", true);
        // After Alice re-creates x, the item-wide delete removes both her x and Bob's x and
        // returns 2. Bob's y is then the only live row, and the archive holds 3: the earlier
        // single delete plus these two.
        mockMvc.perform(as(ALICE, delete("/favourite-user/items-by-item-id").param("context", "catalog").param("itemId", "x")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(2));
        assertThat(favouriteUserItemRepository.findAll()).extracting(entity -> entity.getId().toString()).containsExactly(other);
        assertThat(archivedFavouriteUserItemRepository.count()).isEqualTo(3);
    }

    @Test
    void downloadsLogFile() throws Exception {
        // Sent without a bearer header and still expected to answer 200.
        mockMvc.perform(get("/favourite-user/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
