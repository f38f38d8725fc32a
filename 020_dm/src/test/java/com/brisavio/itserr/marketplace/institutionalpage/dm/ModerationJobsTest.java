/*
 * Integration tests for the moderation workflow, run through the HTTP API with moderator rights
 * given by the ip-m and ip-d roles. Pages move from Draft through Pending to Approved or Rejected,
 * and only approved pages appear under the published paths. Editing an approved page is checked to
 * work on a second row that replaces the first once approved. The tests count table rows to prove
 * this.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Moderation and publication: the status workflow, the moderator's decisions, published reads,
 * and copy on write of approved pages.
 */
class ModerationJobsTest extends InstitutionalPageDmTest {

    @Test
    void moderatorListsReadsAndApprovesAPendingPageWhichIsThenPublished() throws Exception {
        UUID pageId = id(createPage(LEADER, "Reviewed", null));
        // Asking for moderation turns the Draft into Pending.
        JsonNode pending = call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        assertThat(pending.get("moderationStatus").asText()).isEqualTo("Pending");

        JsonNode list = call(HttpMethod.GET, PAGES + "/moderation", MODERATOR, null, 200, "ip-m");
        assertThat(list.get("content")).extracting(p -> p.get("id").asText()).containsExactly(pageId.toString());
        JsonNode search = call(HttpMethod.POST, PAGES + "/moderation/search", MODERATOR,
                Map.of("moderationStatus", "Rejected"), 200, "ip-m");
        assertThat(search.get("content")).isEmpty();
        call(HttpMethod.GET, PAGES + "/moderation/" + pageId, MODERATOR, null, 200, "ip-m");
        // Before approval the published path hides the page.
        call(HttpMethod.GET, PAGES + "/published/" + pageId, OTHER, null, 404);

        JsonNode moderation = call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 200, "ip-m");
        // A first approval is reported as a create, and publicationTime is set at approval.
        assertThat(moderation.get("operationType").asText()).isEqualTo("create");
        assertThat(moderation.get("institutionalPage").get("moderationStatus").asText()).isEqualTo("Approved");
        assertThat(moderation.get("institutionalPage").get("publicationTime").isNull()).isFalse();

        assertThat(call(HttpMethod.GET, PAGES + "/published/" + pageId, OTHER, null, 200).get("name").asText()).isEqualTo("Reviewed");
        assertThat(call(HttpMethod.GET, PAGES + "/published", OTHER, null, 200).get("content")).hasSize(1);
        // The search text view occurs inside Reviewed, so matching finds text inside words.
        assertThat(call(HttpMethod.POST, PAGES + "/published/search", OTHER, Map.of("searchText", "view"), 200).get("content"))
                .hasSize(1);
        // Once published and approved, outsiders reach the page through the
        // includePublishedAndNotMember read.
        assertThat(call(HttpMethod.GET, PAGES + "/" + pageId + "?includePublishedAndNotMember=true", OTHER, null, 200)
                .get("id").asText()).isEqualTo(pageId.toString());
        // The moderation read finds only pages awaiting a decision.
        call(HttpMethod.GET, PAGES + "/moderation/" + pageId, MODERATOR, null, 404, "ip-m");
    }

    @Test
    void rejectionKeepsTheMessageAndTheLeaderMaySendThePageAgain() throws Exception {
        UUID pageId = id(createPage(LEADER, "Rejected", null));
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);

        JsonNode moderation = call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR,
                Map.of("approved", false, "message", "Too short"), 200, "ip-m");
        assertThat(moderation.get("institutionalPage").get("moderationStatus").asText()).isEqualTo("Rejected");
        assertThat(moderation.get("institutionalPage").get("rejectionMessage").asText()).isEqualTo("Too short");

        // A rejected page may be sent again, and the PENDING view then finds it.
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        call(HttpMethod.GET, PAGES + "/" + pageId + "?view=PENDING", LEADER, null, 200);
    }

    @Test
    void moderationStatusTransitionsOutsideTheWorkflowAreRefused() throws Exception {
        UUID pageId = id(createPage(LEADER, "Draft", null));

        // only a pending page is decided, and only by a moderator
        call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 409, "ip-m");
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        // Without ip-m even the page's own leader is refused.
        call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, LEADER, Map.of("approved", true), 403);
        // a pending page can neither be sent again, nor edited, nor locked
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 409);
        call(HttpMethod.PUT, PAGES + "/" + pageId, LEADER, updateInput("Changed"), 409);
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-update", LEADER, null, 409);
    }

    @Test
    void editingAnApprovedPageWorksOnACopyThatReplacesItOnceApproved() throws Exception {
        UUID pageId = approvedPage("Published name");

        // The edit answers with the page's id, not a new one, though a second row now holds the
        // draft copy.
        JsonNode copy = call(HttpMethod.PUT, PAGES + "/" + pageId, LEADER, updateInput("New name"), 200);
        assertThat(copy.get("id").asText()).isEqualTo(pageId.toString());
        assertThat(copy.get("moderationStatus").asText()).isEqualTo("Draft");
        // The ORIGINAL view still shows the approved content, flags that a parallel Draft exists
        // and keeps both paragraphs.
        JsonNode original = call(HttpMethod.GET, PAGES + "/" + pageId + "?view=ORIGINAL", LEADER, null, 200);
        assertThat(original.get("name").asText()).isEqualTo("Published name");
        assertThat(original.get("hasUpdatedVersion").asBoolean()).isTrue();
        assertThat(original.get("parallelVersionStatus").asText()).isEqualTo("Draft");
        assertThat(original.get("paragraphs")).hasSize(2);
        assertThat(call(HttpMethod.GET, PAGES + "/published/" + pageId, OTHER, null, 200).get("name").asText())
                .isEqualTo("Published name");
        // further edits go to the same copy
        call(HttpMethod.PUT, PAGES + "/" + pageId, LEADER, updateInput("Newer name"), 200);
        // One approved row plus one copy, however many edits are made.
        assertThat(jdbcTemplate.queryForObject("select count(*) from institutional_page", Integer.class)).isEqualTo(2);

        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        JsonNode moderation = call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 200, "ip-m");
        // Approving the copy is reported as an update.
        assertThat(moderation.get("operationType").asText()).isEqualTo("update");

        JsonNode published = call(HttpMethod.GET, PAGES + "/published/" + pageId, OTHER, null, 200);
        assertThat(published.get("name").asText()).isEqualTo("Newer name");
        assertThat(published.get("hasUpdatedVersion").asBoolean()).isFalse();
        assertThat(published.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("only");
        // The leader is not duplicated by the copy.
        assertThat(published.get("wpLeads")).hasSize(1);
        // The copy replaced the original, leaving one page row and only the copy's single
        // paragraph.
        assertThat(jdbcTemplate.queryForObject("select count(*) from institutional_page", Integer.class)).isEqualTo(1);
        assertThat(jdbcTemplate.queryForObject("select count(*) from paragraph", Integer.class)).isEqualTo(1);
    }

    @Test
    void approvedDeletionRequestRemovesThePageAndArchivesIt() throws Exception {
        UUID pageId = approvedPage("To remove");

        // For an approved page even the leader's delete only flags it; the deletion then goes
        // through moderation.
        JsonNode marked = call(HttpMethod.DELETE, PAGES + "/" + pageId, LEADER, null, 200);
        assertThat(marked.get("toDelete").asBoolean()).isTrue();
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        // deciding on a deletion needs the delete role too
        call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 403, "ip-m");
        // Approving with ip-m and ip-d deletes the page and archives its membership rows.
        JsonNode moderation = call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 200,
                "ip-m", "ip-d");

        assertThat(moderation.get("operationType").asText()).isEqualTo("delete");
        assertThat(jdbcTemplate.queryForObject("select count(*) from institutional_page", Integer.class)).isZero();
        // The leader's membership is archived exactly once.
        assertThat(jdbcTemplate.queryForObject("select count(*) from archived_institutional_page_member where member_id = ?",
                Integer.class, LEADER)).isEqualTo(1);
    }

    @Test
    void requestPublicationMarksTheLatestVersionPublished() throws Exception {
        Map<String, Object> input = pageInput("Private", null);
        // The input map is mutable, so the page can be created unpublished.
        input.put("published", false);
        UUID pageId = id(call(HttpMethod.POST, PAGES, LEADER, input, 201));

        JsonNode requested = call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-publication", LEADER, null, 200);
        // Publication only flips the flag; the status stays Draft, apart from moderation.
        assertThat(requested.get("published").asBoolean()).isTrue();
        assertThat(requested.get("moderationStatus").asText()).isEqualTo("Draft");
    }
}
