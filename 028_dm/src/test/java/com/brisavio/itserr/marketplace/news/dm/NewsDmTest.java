/*
 * Drives the news data manager end to end through MockMvc and checks the stored results. Each
 * request carries a test JWT for the given user; create posts the NEWS template and returns the
 * new id for later calls. The first test walks one news item from creation through listing, update
 * and deletion to its archived copy; the second removes one institutional page from all news; the
 * third fetches the log file.
 */
package com.brisavio.itserr.marketplace.news.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.news.dm.repository.ArchivedNewsRepository;

import com.jayway.jsonpath.JsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The data manager through its controllers, service and repositories on the local PostgreSQL
 * (database news_dm_test). Every test works on news of fresh random users and pages.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class NewsDmTest {

    /**
     * Five placeholders, filled in order: title, first institutional page id, second page id,
     * image id and one registered author id.
     */
    private static final String NEWS = """
            {"title": "%s", "newsType": "Event", "content": "Body", "tags": ["a", "b"],
             "institutionalPages": [{"id": "%s", "name": "Criterion"}, {"id": "%s", "name": "Other"}],
             "image": {"id": "%s", "url": "http://img/1.png"},
             "unRegisteredAuthors": [{"firstName": "Ann", "lastName": "Bee", "location": {"city": "Rome"}}],
             "registeredAuthorIds": ["%s"]}""";

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ArchivedNewsRepository archivedNewsRepository;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Signs every request as the given user; the body and its JSON content type are added only
     * when a body is given, so GET and DELETE go without one.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, UUID user, String body) throws Exception {
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(user));
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    private String create(UUID user, String title, UUID page) throws Exception {
        // Only the first page id comes from the caller; the second page, the image and the
        // registered author get fresh random ids.
        String body = NEWS.formatted(title, page, UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID());
        // Fails the test unless the post answers 201, then reads the id from the response JSON.
        return JsonPath.read(call(post("/news/news"), user, body).andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString(), "$.id");
    }

    @Test
    void createReadListUpdateAndDeleteNewsOfItsCreator() throws Exception {
        UUID creator = UUID.randomUUID();
        UUID page = UUID.randomUUID();
        String id = create(creator, "First " + creator, page);
        String second = create(creator, "Second " + creator, page);

        // Read by a different random user, which still succeeds, so reading is not limited to the
        // creator.
        call(get("/news/news/" + id), UUID.randomUUID(), null).andExpect(status().isOk())
                .andExpect(jsonPath("$.creatorId").value(creator.toString()))
                .andExpect(jsonPath("$.image.url").value("http://img/1.png"))
                .andExpect(jsonPath("$.tags", contains("a", "b")))
                .andExpect(jsonPath("$.institutionalPages[0].name").value("Criterion"))
                .andExpect(jsonPath("$.unRegisteredAuthors[0].location.city").value("Rome"))
                .andExpect(jsonPath("$.registeredAuthorIds", hasSize(1)))
                .andExpect(jsonPath("$.creationTime").isNotEmpty());
        // The second item was created after the first, so a descending creationTime sort returns
        // it before the first.
        call(get("/news/news?pageSize=2&sort=creationTime&direction=DESC"), creator, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].id").value(second))
                .andExpect(jsonPath("$.content[1].id").value(id))
                .andExpect(jsonPath("$.page.size").value(2));

        String update = """
                {"title": "Renamed", "unRegisteredAuthors": [{"firstName": "Cy"}, {"firstName": "Di"}]}""";
        // A user who is not the creator gets 404 rather than a permission error, so the news looks
        // absent to them.
        call(put("/news/news/" + id), UUID.randomUUID(), update).andExpect(status().isNotFound());
        // The update replaces rather than merges: the two new authors replace the old one in
        // order, and the omitted tags and institutional pages come back empty.
        call(put("/news/news/" + id), creator, update).andExpect(status().isOk())
                .andExpect(jsonPath("$.title").value("Renamed"))
                .andExpect(jsonPath("$.unRegisteredAuthors[*].firstName", contains("Cy", "Di")))
                .andExpect(jsonPath("$.institutionalPages", hasSize(0)))
                .andExpect(jsonPath("$.tags", hasSize(0)));

        // As with update, deletion by another user answers 404 and leaves the news in place, so
        // the creator's delete still succeeds.
        call(delete("/news/news/" + id), UUID.randomUUID(), null).andExpect(status().isNotFound());
        call(delete("/news/news/" + id), creator, null).andExpect(status().isNoContent());
        call(get("/news/news/" + id), creator, null).andExpect(status().isNotFound());
        // Runs inside a transaction so the archived news' lazily loaded author list can still be
        // read after findById.
        transactionTemplate.executeWithoutResult(tx -> {
            // The archive reuses the live id and holds the state after the update, with the
            // renamed title and the two new authors.
            var archived = archivedNewsRepository.findById(UUID.fromString(id)).orElseThrow();
            assertThat(archived.getTitle()).isEqualTo("Renamed");
            assertThat(archived.getCreatorId()).isEqualTo(creator);
            assertThat(archived.getUnRegisteredAuthors()).extracting("firstName").containsExactly("Cy", "Di");
        });
    }

    @Test
    void removeInstitutionalPageFromAllNews() throws Exception {
        UUID creator = UUID.randomUUID();
        UUID page = UUID.randomUUID();
        String id = create(creator, "Linked", page);

        // Removes the page given at creation; the other page, added with a random id, stays.
        call(delete("/news/news/institutional-page/" + page), creator, null).andExpect(status().isNoContent());

        call(get("/news/news/" + id), creator, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.institutionalPages", hasSize(1)))
                .andExpect(jsonPath("$.institutionalPages[*].name", hasItem("Other")));
    }

    @Test
    void downloadLogs() throws Exception {
        // Called by a random user with no news, so the download needs no ownership of any item.
        call(get("/news/diagnostics/download-logs"), UUID.randomUUID(), null)
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"news-dm.log\""));
    }
}
