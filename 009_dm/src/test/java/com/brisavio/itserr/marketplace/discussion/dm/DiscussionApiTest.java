/*
 * Drives the HTTP API end to end through MockMvc against a real PostgreSQL database, checking
 * status codes and JSON fields. Each test first empties the discussions table. It then builds its
 * data through the create and addThread helpers, which post JSON and return the new id read from
 * the response. Writes with a body carry a bearer token from the test JWT utility, while most
 * reads and the reaction calls send no token.
 */
package com.brisavio.itserr.marketplace.discussion.dm;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.discussion.dm.repository.DiscussionRepository;
import com.jayway.jsonpath.JsonPath;

import java.time.Instant;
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
 * Points the datasource at a local PostgreSQL database named discussion_dm_test, which must exist
 * before the tests run.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/discussion_dm_test",
        "core.web.security.jwt.jwks-uri="})
@AutoConfigureMockMvc
class DiscussionApiTest {

    // Both tokens are built once when the class loads, so every test shares these two users, each
    // with a random id.
    static final String ALICE = token("alice");
    static final String BOB = token("bob");

    @Autowired
    MockMvc mockMvc;

    @Autowired
    DiscussionRepository discussionRepository;

    // Uses the name as the first name, the preferred username and the local part of the email.
    static String token(String username) {
        return CoreMockJwtUtils.generateTestJwtToken(CoreMockJwtUtils.User.builder().id(UUID.randomUUID().toString())
                .firstName(username).lastName("Doe").email(username + "@x.org").preferredUsername(username).build());
    }

    // Adds the bearer header and the JSON content type that every write with a body needs.
    static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String token, String body) {
        return request.header(HttpHeaders.AUTHORIZATION, "Bearer " + token).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    @BeforeEach
    void clean() {
        // deleteAll removes each discussion through the entity, so the cascade also clears its
        // threads and reactions, and no test sees data left by another.
        discussionRepository.deleteAll();
    }

    // resourceId is written as a JSON null for social discussions and as a quoted UUID otherwise.
    // The title becomes "About " plus the resource type. The call fails unless the response is
    // 201. The token is always ALICE, while createdBy comes from the argument.
    String create(String createdBy, String resourceType, String resourceId, String visibility) throws Exception {
        return JsonPath.read(mockMvc.perform(json(post("/discussion"), ALICE, """
                        {"title":"About %s","content":"text","createdBy":"%s","resourceType":"%s","resourceId":%s,
                         "visibility":"%s"}""".formatted(resourceType, createdBy, resourceType,
                        resourceId == null ? "null" : "\"" + resourceId + "\"", visibility)))
                .andExpect(status().isCreated()).andReturn().getResponse().getContentAsString(), "$.id");
    }

    // A null parentId makes a top-level thread; otherwise the new thread is a reply to that
    // thread. The call fails unless the response is 201.
    String addThread(String discussionId, String createdBy, String parentId) throws Exception {
        return JsonPath.read(mockMvc.perform(json(post("/discussion/{id}/threads", discussionId), ALICE,
                        "{\"createdBy\":\"%s\",\"content\":\"hi\",\"parentId\":%s}".formatted(createdBy,
                                parentId == null ? "null" : "\"" + parentId + "\"")))
                .andExpect(status().isCreated()).andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void createsReadsListsAndDeletesDiscussions() throws Exception {
        // Creates three discussions, social public, news public and folder private, and the
        // filters below are checked against this mix.
        String social = create("alice", "social", null, "public");
        UUID newsId = UUID.randomUUID();
        create("bob", "news", newsId.toString(), "public");
        create("bob", "folder", UUID.randomUUID().toString(), "private");

        mockMvc.perform(get("/discussion/{id}", social)).andExpect(status().isOk())
                .andExpect(jsonPath("$.title").value("About social")).andExpect(jsonPath("$.threadsCount").value(0));
        mockMvc.perform(get("/discussion/resource/{id}", newsId).param("resourceType", "news"))
                .andExpect(jsonPath("$.createdBy").value("bob"));
        // The same resource id with another type finds nothing.
        mockMvc.perform(get("/discussion/resource/{id}", newsId).param("resourceType", "event")).andExpect(status().isNotFound());
        // a second discussion for the same resource is refused
        mockMvc.perform(json(post("/discussion"), ALICE, "{\"resourceType\":\"news\",\"resourceId\":\"%s\"}".formatted(newsId)))
                .andExpect(status().isConflict());

        // pageNumber 0 with pageSize 2 over three rows gives a total of 3 and two items on this
        // page.
        mockMvc.perform(get("/discussions").param("pageNumber", "0").param("pageSize", "2"))
                .andExpect(jsonPath("$.page.totalElements").value(3)).andExpect(jsonPath("$.content", hasSize(2)));
        // The filters are and-ed, and only the news discussion is both public and news.
        mockMvc.perform(get("/discussions").param("visibility", "public").param("resourceType", "news"))
                .andExpect(jsonPath("$.page.totalElements").value(1));
        // All three were created within the last minute, and none after a minute from now.
        mockMvc.perform(get("/discussions").param("createdAfter", Instant.now().minusSeconds(60).toString()))
                .andExpect(jsonPath("$.page.totalElements").value(3));
        mockMvc.perform(get("/discussions").param("createdAfter", Instant.now().plusSeconds(60).toString()))
                .andExpect(jsonPath("$.page.totalElements").value(0));

        // The second delete finds nothing, so 204 turns into 404.
        mockMvc.perform(delete("/discussion/{id}", social)).andExpect(status().isNoContent());
        mockMvc.perform(delete("/discussion/{id}", social)).andExpect(status().isNotFound());
    }

    @Test
    void onlyTheCreatorUpdatesOnlySocialDiscussions() throws Exception {
        String social = create("alice", "social", null, "public");
        String news = create("alice", "news", UUID.randomUUID().toString(), "public");

        // BOB is not the creator, and the news discussion is refused even to its creator because
        // only social discussions accept updates here.
        mockMvc.perform(json(patch("/discussion/{id}", social), BOB, "{\"title\":\"taken\"}")).andExpect(status().isForbidden());
        mockMvc.perform(json(patch("/discussion/{id}", news), ALICE, "{\"title\":\"news\"}")).andExpect(status().isForbidden());
        // The blank content is ignored and "text" is kept, while the title changes and updatedBy
        // becomes the caller.
        mockMvc.perform(json(patch("/discussion/{id}", social), ALICE, "{\"title\":\"New\",\"content\":\" \",\"url\":\"http://x\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.title").value("New"))
                .andExpect(jsonPath("$.content").value("text")).andExpect(jsonPath("$.updatedBy").value("alice"));
    }

    @Test
    void threadsNestRepliesAndDeleteWithThem() throws Exception {
        String discussion = create("alice", "social", null, "public");
        // Builds bob's thread, alice's reply to it and carol's thread: two top-level threads and
        // three in all.
        String first = addThread(discussion, "bob", null);
        addThread(discussion, "alice", first);
        addThread(discussion, "carol", null);

        // Only top-level threads are paged, so the total is 2. Ascending createdAt puts bob's
        // thread first, with alice's reply nested in it.
        mockMvc.perform(get("/discussion/{id}/threads", discussion).param("sortBy", "createdAt").param("direction", "ASC"))
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].replies[0].createdBy").value("alice"))
                .andExpect(jsonPath("$.content[0].replies[0].parentId").value(first));
        // The discussion view lists the two top-level threads, but threadsCount includes the
        // reply.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.threads", hasSize(2)))
                .andExpect(jsonPath("$.threadsCount").value(3));
        mockMvc.perform(get("/discussion/{id}", discussion).param("withDetails", "false")).andExpect(jsonPath("$.threads").doesNotExist());

        // The edit returns the new content and sets modificatedAt.
        mockMvc.perform(json(put("/discussion/{id}/threads/{t}", discussion, first), ALICE, "{\"content\":\"edited\"}"))
                .andExpect(jsonPath("$.content").value("edited")).andExpect(jsonPath("$.modificatedAt").exists());
        String other = create("bob", "social", null, "public");
        // The thread belongs to another discussion, so the pair is rejected with 400.
        mockMvc.perform(delete("/discussion/{id}/threads/{t}", other, first)).andExpect(status().isBadRequest());
        mockMvc.perform(delete("/discussion/{id}/threads/{t}", discussion, first)).andExpect(status().isNoContent());
        // Deleting bob's thread also removes its reply, so 3 minus 2 leaves only carol's thread.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.threadsCount").value(1));
    }

    @Test
    void aReplyNeedsAParentThreadOfTheSameDiscussion() throws Exception {
        String discussion = create("alice", "social", null, "public");
        String other = create("bob", "social", null, "public");
        String foreignThread = addThread(other, "bob", null);
        String reply = "{\"createdBy\":\"alice\",\"content\":\"hi\",\"parentId\":\"%s\"}";

        // An unknown parent id gives 404.
        mockMvc.perform(json(post("/discussion/{id}/threads", discussion), ALICE, reply.formatted(UUID.randomUUID())))
                .andExpect(status().isNotFound());
        // A parent from another discussion gives 400.
        mockMvc.perform(json(post("/discussion/{id}/threads", discussion), ALICE, reply.formatted(foreignThread)))
                .andExpect(status().isBadRequest());
        // Neither failed reply was stored.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.threadsCount").value(0));
    }

    @Test
    void reactionsToggleAndReplace() throws Exception {
        String discussion = create("alice", "social", null, "public");
        String thread = addThread(discussion, "bob", null);

        // A user's first reaction answers 201.
        mockMvc.perform(post("/discussion/{id}/reactions/{u}", discussion, "bob").param("reactionType", "LIKE")).andExpect(status().isCreated());
        mockMvc.perform(post("/discussion/{id}/reactions/{u}", discussion, "carol").param("reactionType", "LIKE"));
        // bob and carol both gave LIKE, hence 2.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.reactionCounts.LIKE").value(2));
        // another reaction replaces the user's one, the same reaction again removes it
        mockMvc.perform(post("/discussion/{id}/reactions/{u}", discussion, "bob").param("reactionType", "LOVE"));
        // bob's LOVE replaced his LIKE rather than adding a second reaction.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.reactionCounts.LIKE").value(1))
                .andExpect(jsonPath("$.reactionCounts.LOVE").value(1));
        // Repeating LOVE removes bob's reaction, yet the status is still 201.
        mockMvc.perform(post("/discussion/{id}/reactions/{u}", discussion, "bob").param("reactionType", "LOVE")).andExpect(status().isCreated());
        mockMvc.perform(delete("/discussion/{id}/reactions/{u}", discussion, "carol")).andExpect(status().isNoContent());
        // With bob's reaction toggled off and carol's deleted, no reaction is left.
        mockMvc.perform(get("/discussion/{id}", discussion)).andExpect(jsonPath("$.reactions", hasSize(0)));

        mockMvc.perform(post("/discussion/{id}/threads/{t}/reactions/{u}", discussion, thread, "alice").param("reactionType", "CURIOUS"))
                .andExpect(status().isCreated());
        // CELEBRATE replaces alice's CURIOUS on the thread, so one thread reaction remains.
        mockMvc.perform(post("/discussion/{id}/threads/{t}/reactions/{u}", discussion, thread, "alice").param("reactionType", "CELEBRATE"));
        mockMvc.perform(get("/discussion/{id}/threads", discussion)).andExpect(jsonPath("$.content[0].reactionCounts.CELEBRATE").value(1))
                .andExpect(jsonPath("$.content[0].reactions[0].userId").value("alice"));
        // Deleting alice's thread reaction leaves the thread with an empty list.
        mockMvc.perform(delete("/discussion/{id}/threads/{t}/reactions/{u}", discussion, thread, "alice")).andExpect(status().isNoContent());
        mockMvc.perform(get("/discussion/{id}/threads", discussion)).andExpect(jsonPath("$.content[0].reactions", hasSize(0)));
    }

    @Test
    void downloadsLogFile() throws Exception {
        // The path comes from the DiagnosticsApi mapping, and the test checks only for 200.
        mockMvc.perform(get("/discussion/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
