/*
 * Runs each index's HTTP endpoints end to end against a live search node, with every request sent
 * as one random caller through a bearer token. Every test starts from empty test indexes and
 * stores documents through PUT before calling the search, count, favourite, global and diagnostics
 * endpoints. The assertions cover filter syntax and case, sorting and paging, visibility rules for
 * profiles, discussions and institutional pages, and the event-driven copying of profile and page
 * changes into the documents that embed them.
 */
package com.brisavio.itserr.marketplace.search.dm;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * search-dm through its controllers, services and repositories on the OpenSearch node of
 * stubs/opensearch (127.0.0.1:9200), in indexes of its own (test-*), emptied before each test.
 */
@SpringBootTest(properties = {
        "core.web.security.jwt.jwks-uri=",
        "search-dm.enable-delete-all=true",
        "search-dm.catalog.search.index-name=test-catalog",
        "search-dm.profile.search.index-name=test-profile",
        "search-dm.institutional-page.search.index-name=test-institutional-page",
        "search-dm.event.search.index-name=test-event",
        "search-dm.news.search.index-name=test-news",
        "search-dm.discussion.search.index-name=test-discussion"})
@AutoConfigureMockMvc
class SearchDmTest {

    // A fresh id for each run, so discussion and page documents can name the caller by putting ME
    // in a user field.
    private static final String ME = UUID.randomUUID().toString();
    // The token carries ME as its user id, which is where the services read the caller from.
    private static final String TOKEN = CoreMockJwtUtils.generateTestJwtToken(UUID.fromString(ME));

    @Autowired
    private MockMvc mockMvc;

    @BeforeEach
    void emptyIndexes() throws Exception {
        // Each index is emptied through its -all endpoint, which needs the delete-all setting
        // above, so no test sees another test's documents.
        for (String index : new String[] {"catalog", "profile", "institutional-page", "event", "news", "discussion"}) {
            call(delete("/" + index + "-all")).andExpect(status().isNoContent());
        }
    }

    @Test
    void documentIsPutReadAndDeleted() throws Exception {
        index("/event/e1", "{\"id\": \"e1\", \"title\": \"Sermon workshop\", \"eventType\": \"webinar\", \"startDate\": \"2025-05-01\", \"image\": {\"id\": \"i1\", \"url\": \"http://img/e\"}}");
        call(get("/event/e1")).andExpect(status().isOk())
                .andExpect(jsonPath("$.title").value("Sermon workshop"))
                .andExpect(jsonPath("$.startDate").value("2025-05-01"))
                .andExpect(jsonPath("$.image.url").value("http://img/e"));
        // The body's id ("other") differs from the path id (e2), which the API rejects as a bad
        // request.
        call(put("/event/e2").contentType(MediaType.APPLICATION_JSON).content("{\"id\": \"other\"}"))
                .andExpect(status().isBadRequest());
        call(delete("/event/e1")).andExpect(status().isNoContent());
        call(get("/event/e1")).andExpect(status().isNotFound());
        // A second delete of the same id finds nothing and gets not found rather than no content.
        call(delete("/event/e1")).andExpect(status().isNotFound());
    }

    @Test
    void searchAppliesTermsFiltersRangesPagingAndSort() throws Exception {
        index("/catalog/c1", "{\"id\": \"c1\", \"title\": \"Sermons dataset\", \"type\": {\"id\": \"t1\", \"name\": \"dataset\"}, \"publication\": {\"date\": \"2024-03-01\"}}");
        index("/catalog/c2", "{\"id\": \"c2\", \"title\": \"Archive of sermons\", \"type\": {\"id\": \"t2\", \"name\": \"tool\"}, \"publication\": {\"date\": \"2020-01-01\"}}");
        index("/catalog/c3", "{\"id\": \"c3\", \"title\": \"Letters\", \"type\": {\"id\": \"t1\", \"name\": \"dataset\"}}");

        // "sermons" matches c1 and c2 only. Sorted by title ascending, "Archive of sermons" (c2)
        // comes first, and a page size of 1 gives 2 elements over 2 pages.
        call(get("/catalog/search?terms=sermons&sort=title&direction=ASC&pageSize=1"))
                .andExpect(jsonPath("$.content[*].id", contains("c2")))
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.page.totalPages").value(2));
        // DATASET still matches the lowercase "dataset" of c1 and c3. Descending title order puts
        // "Sermons dataset" before "Letters".
        call(get("/catalog/search").param("filters", "type.name=DATASET").param("multiSort", "title:desc"))
                .andExpect(jsonPath("$.content[*].id", contains("c1", "c3")));
        // Comma-separated values match either type, and & adds a second condition. c1 (2024)
        // passes the date bound, c2 (2020) fails it, and c3 has no date.
        call(get("/catalog/search").param("filters", "type.name=dataset,tool&publication.date>=2021-01-01"))
                .andExpect(jsonPath("$.content[*].id", contains("c1")));
        // A filter with no operator or value is rejected as a bad request.
        call(get("/catalog/search").param("filters", "type.name")).andExpect(status().isBadRequest());
        call(get("/catalog/auto-complete?terms=serm"))
                .andExpect(jsonPath("$[0].category").value("catalog"))
                .andExpect(jsonPath("$[0].data[*].id", containsInAnyOrder("c1", "c2")));
        // Grouped by type, c1 and c3 share the dataset bucket, so its count is 2.
        call(get("/catalog/count?groupBy=type"))
                .andExpect(jsonPath("$[?(@.type.name == 'dataset')].count").value(2));
        // Only c1 and c3 are returned. Ascending title puts "Letters" (c3) first, so index 1 is c1
        // with its publication date.
        call(post("/catalog/favourite?sort=title&direction=ASC").contentType(MediaType.APPLICATION_JSON)
                .content("{\"ids\": [\"c1\", \"c3\"]}"))
                .andExpect(jsonPath("$.content[*].id", contains("c3", "c1")))
                .andExpect(jsonPath("$.content[1].publicationDate").value("2024-03-01"))
                .andExpect(jsonPath("$.page.totalElements").value(2));
    }

    @Test
    void profilesAreFoundOnlyWhenPublicAndExpertsNeedBioImageAndExpertise() throws Exception {
        index("/profile/u1", "{\"id\": \"u1\", \"firstName\": \"Ann\", \"publicProfile\": true, \"openToCollaboration\": true, \"shortBio\": \"Historian of sermons\", \"imageUrl\": \"http://img/1\", \"expertises\": [{\"displayName\": \"Latin\"}]}");
        index("/profile/u2", "{\"id\": \"u2\", \"firstName\": \"Annette\", \"publicProfile\": true, \"openToCollaboration\": true}");
        index("/profile/u3", "{\"id\": \"u3\", \"firstName\": \"Anna\", \"publicProfile\": false, \"openToCollaboration\": true}");

        // u3 is not public, so even a direct read by id answers not found.
        call(get("/profile/u3")).andExpect(status().isNotFound());
        // "ann" finds Ann and Annette but not the non-public Anna.
        call(get("/profile/search?terms=ann")).andExpect(jsonPath("$.content[*].id", containsInAnyOrder("u1", "u2")));
        // Only u1 has a short bio, an image and an expertise.
        call(get("/profile/experts")).andExpect(jsonPath("$[*].id", contains("u1")));
        // Only u1 and u2 are public and both are open to collaboration, so the single group counts
        // 2.
        call(get("/profile/count?groupBy=openToCollaboration"))
                .andExpect(jsonPath("$[0].openToCollaboration").value(true))
                .andExpect(jsonPath("$[0].count").value(2));
    }

    @Test
    void discussionsAreSearchedPublicOnlyAndMineOnlyKeepsTheCallersOwn() throws Exception {
        index("/discussion/d1", "{\"id\": \"d1\", \"title\": \"Sermon talk\", \"visibility\": \"public\", \"userInfoDTO\": {\"id\": \"" + ME + "\"}}");
        index("/discussion/d2", "{\"id\": \"d2\", \"title\": \"Sermon questions\", \"visibility\": \"public\", \"userInfoDTO\": {\"id\": \"someone\"}}");
        index("/discussion/d3", "{\"id\": \"d3\", \"title\": \"Sermon draft\", \"visibility\": \"private\", \"userInfoDTO\": {\"id\": \"" + ME + "\"}}");

        // Asking for private discussions still returns only the public d1 and d2; d3 stays hidden
        // although ME owns it.
        call(get("/discussion/search").param("terms", "sermon").param("filters", "visibility=private"))
                .andExpect(jsonPath("$.content[*].id", containsInAnyOrder("d1", "d2")));
        // mineOnly keeps d1, the public discussion whose userInfoDTO id is ME.
        call(get("/discussion/search").param("filters", "mineOnly=true"))
                .andExpect(jsonPath("$.content[*].id", contains("d1")));
    }

    @Test
    void institutionalPagesAreFoundWhenPublishedOrTheCallerIsAMember() throws Exception {
        index("/institutional-page/p1", "{\"id\": \"p1\", \"name\": \"Sermons project\", \"published\": true, \"category\": \"project\"}");
        index("/institutional-page/p2", "{\"id\": \"p2\", \"name\": \"Sermons draft\", \"published\": false, \"members\": [{\"id\": \"" + ME + "\"}]}");
        index("/institutional-page/p3", "{\"id\": \"p3\", \"name\": \"Sermons secret\", \"published\": false, \"wpLeads\": [{\"id\": \"someone\"}]}");

        // p1 is published and p2 lists ME as a member. p3, led by "someone", stays out although
        // allowedUserIds=someone is passed, because that filter comes from the token and not from
        // the request.
        call(get("/institutional-page/search").param("terms", "sermons").param("filters", "allowedUserIds=someone"))
                .andExpect(jsonPath("$.content[*].id", containsInAnyOrder("p1", "p2")));
    }

    @Test
    void globalSearchAndAutoCompleteCoverEveryIndexInOrder() throws Exception {
        index("/catalog/c1", "{\"id\": \"c1\", \"title\": \"Psalter\", \"type\": {\"id\": \"t1\", \"name\": \"dataset\"}}");
        index("/profile/u1", "{\"id\": \"u1\", \"firstName\": \"Psalter\", \"lastName\": \"Expert\", \"publicProfile\": true}");
        index("/institutional-page/p1", "{\"id\": \"p1\", \"name\": \"Psalter project\", \"published\": true, \"category\": \"project\"}");
        index("/event/e1", "{\"id\": \"e1\", \"title\": \"Psalter day\", \"eventType\": \"webinar\"}");
        index("/news/n1", "{\"id\": \"n1\", \"title\": \"Psalter found\", \"newsType\": \"announcement\", \"image\": {\"url\": \"http://img/n\"}}");
        index("/discussion/d1", "{\"id\": \"d1\", \"title\": \"Psalter talk\", \"visibility\": \"public\", \"resourceType\": \"news\"}");

        // One Psalter document per index; categories must come back in this fixed order, with
        // profiles under "people".
        call(get("/global/auto-complete?terms=psalter")).andExpect(jsonPath("$[*].category",
                contains("catalog", "people", "institutional-page", "event", "news", "discussion")));
        call(get("/global/search?terms=psalter"))
                .andExpect(jsonPath("$[*].category", contains("catalog", "people", "institutional-page", "event", "news", "discussion")))
                .andExpect(jsonPath("$[0].type").value("dataset"))
                .andExpect(jsonPath("$[1].data[0].title").value("Psalter Expert"))
                .andExpect(jsonPath("$[4].data[0].imageUrl").value("http://img/n"));
    }

    @Test
    void profileAndPageUpdatesReachTheDocumentsThatShowThem() throws Exception {
        index("/profile/u1", "{\"id\": \"u1\", \"firstName\": \"Ann\", \"publicProfile\": true, \"projects\": [{\"projectId\": \"p1\", \"displayName\": \"Old\"}]}");
        index("/institutional-page/p1", "{\"id\": \"p1\", \"name\": \"Old\", \"published\": true, \"maintainer\": {\"id\": \"u1\", \"firstName\": \"Ann\"}}");
        index("/event/e1", "{\"id\": \"e1\", \"title\": \"Day\", \"maintainer\": {\"id\": \"u1\", \"firstName\": \"Ann\"}, \"institutionalPages\": [{\"id\": \"p1\", \"name\": \"Old\"}]}");
        index("/news/n1", "{\"id\": \"n1\", \"title\": \"News\", \"authors\": [{\"id\": \"u1\", \"firstName\": \"Ann\"}], \"institutionalPages\": [{\"id\": \"p1\", \"name\": \"Old\"}]}");
        index("/discussion/d1", "{\"id\": \"d1\", \"title\": \"Talk\", \"visibility\": \"public\", \"userInfoDTO\": {\"id\": \"u1\", \"firstName\": \"Ann\"}}");

        // Re-indexing u1 with a new first name publishes the profile update that the other
        // services copy from.
        index("/profile/u1", "{\"id\": \"u1\", \"firstName\": \"Anne\", \"publicProfile\": true, \"projects\": [{\"projectId\": \"p1\", \"displayName\": \"Old\"}]}");
        // Re-indexing p1 with a new name publishes the page update, with the old page as previous
        // version.
        index("/institutional-page/p1", "{\"id\": \"p1\", \"name\": \"New\", \"published\": true, \"maintainer\": {\"id\": \"u1\", \"firstName\": \"Anne\"}}");

        call(get("/event/e1")).andExpect(jsonPath("$.maintainer.firstName").value("Anne"))
                .andExpect(jsonPath("$.institutionalPages[0].name").value("New"));
        call(get("/news/n1")).andExpect(jsonPath("$.authors[0].firstName").value("Anne"))
                .andExpect(jsonPath("$.institutionalPages[0].name").value("New"));
        call(get("/discussion/d1")).andExpect(jsonPath("$.userInfoDTO.firstName").value("Anne"));
        // The profile's project display name follows the page rename.
        call(get("/profile/u1")).andExpect(jsonPath("$.projects[0].displayName").value("New"));

        call(delete("/institutional-page/p1")).andExpect(status().isNoContent());
        // Deleting p1 removes its entry from the event's linked pages, leaving an empty list.
        call(get("/event/e1")).andExpect(jsonPath("$.institutionalPages", hasSize(0)));
    }

    @Test
    void diagnosticsIngestDocumentsAndServeTheLog() throws Exception {
        // The category goes in the path and the documents as a JSON array sent as plain text; both
        // must be stored.
        call(post("/search/diagnostics/ingest/NEWS").contentType(MediaType.TEXT_PLAIN)
                .content("[{\"id\": \"n1\", \"title\": \"One\"}, {\"id\": \"n2\", \"title\": \"Two\"}]"))
                .andExpect(jsonPath("$.successfulCount").value(2));
        call(get("/news/n2")).andExpect(jsonPath("$.title").value("Two"));
        call(get("/search/diagnostics/download-logs")).andExpect(status().isOk());
    }

    private void index(String path, String body) throws Exception {
        // Every document is stored through PUT and must answer 200 before the test goes on.
        call(put(path).contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
    }

    private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
        // Every request carries the same bearer token, so the whole test runs as the caller ME.
        return mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, "Bearer " + TOKEN));
    }
}
