/*
 * Integration tests, run over HTTP through the base harness, for the jobs of a page leader. Each
 * test creates its own pages as LEADER on emptied tables and calls the endpoints. It checks the
 * JSON replies and, where data moves to the archive, the tables directly. The tests rely on
 * pageInput marking pages published, which decides whether outsiders get 403 or 404.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * The page jobs of a WP leader: create, read, update, list, search, hierarchy, folder, delete
 * and the update lock.
 */
class InstitutionalPageJobsTest extends InstitutionalPageDmTest {

    @Test
    void createdPageIsADraftLedByItsCreatorAndReadableInEachView() throws Exception {
        // The leading and trailing spaces are expected to be trimmed from the name.
        JsonNode created = createPage(LEADER, " Criterion ", null);
        UUID pageId = id(created);

        assertThat(created.get("name").asText()).isEqualTo("Criterion");
        assertThat(created.get("moderationStatus").asText()).isEqualTo("Draft");
        assertThat(created.get("wpLeads").get(0).asText()).isEqualTo(LEADER.toString());
        assertThat(created.get("maintainer").asText()).isEqualTo(LEADER.toString());
        assertThat(created.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("first", "second");
        // A new draft is its only version, so LATEST, ORIGINAL and DRAFT all resolve to it, while
        // APPROVED finds nothing.
        for (String view : new String[] {"LATEST", "ORIGINAL", "DRAFT"}) {
            assertThat(call(HttpMethod.GET, PAGES + "/" + pageId + "?view=" + view, LEADER, null, 200).get("id").asText())
                    .isEqualTo(pageId.toString());
        }
        call(HttpMethod.GET, PAGES + "/" + pageId + "?view=APPROVED", LEADER, null, 404);
        // the page is hidden from non-members until it is published and approved
        call(HttpMethod.GET, PAGES + "/" + pageId + "?includePublishedAndNotMember=true", OTHER, null, 404);
    }

    @Test
    void updateReplacesContentAndParagraphsOfADraft() throws Exception {
        UUID pageId = id(createPage(LEADER, "Before", null));

        // Editing a draft works in place: the id stays the same and there is no parallel version,
        // so hasUpdatedVersion stays false.
        JsonNode updated = call(HttpMethod.PUT, PAGES + "/" + pageId, LEADER, updateInput("After"), 200);

        assertThat(updated.get("id").asText()).isEqualTo(pageId.toString());
        assertThat(updated.get("name").asText()).isEqualTo("After");
        assertThat(updated.get("copyright").get("year").asInt()).isEqualTo(2025);
        // The two paragraphs from creation are replaced, not appended to.
        assertThat(updated.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("only");
        assertThat(updated.get("hasUpdatedVersion").asBoolean()).isFalse();
    }

    @Test
    void listAndSearchReturnOnlyTheCallersPages() throws Exception {
        createPage(LEADER, "Alpha tool", null);
        createPage(LEADER, "Beta project", null);
        createPage(OTHER, "Gamma", null);

        // Gamma belongs to OTHER and is left out, so two pages remain, in descending name order.
        JsonNode list = call(HttpMethod.GET, PAGES + "?sort=name&direction=DESC", LEADER, null, 200);
        assertThat(list.get("content")).extracting(p -> p.get("name").asText()).containsExactly("Beta project", "Alpha tool");
        assertThat(list.get("page").get("totalElements").asInt()).isEqualTo(2);

        // The upper-case text still finds Alpha tool, so matching ignores case.
        JsonNode found = call(HttpMethod.POST, PAGES + "/search", LEADER, Map.of("searchText", "ALPHA"), 200);
        assertThat(found.get("content")).extracting(p -> p.get("name").asText()).containsExactly("Alpha tool");
    }

    @Test
    void hierarchyListsRootAndChildrenAndFolderMoves() throws Exception {
        UUID rootId = id(createPage(LEADER, "Root", null));
        JsonNode child = createPage(LEADER, "Child", rootId);
        UUID folderId = UUID.randomUUID();

        // The child's root and parent both point at the page given as parent.
        assertThat(child.get("rootInstitutionalPageId").asText()).isEqualTo(rootId.toString());
        assertThat(child.get("rootInstitutionalPageName").asText()).isEqualTo("Root");
        assertThat(child.get("parentInstitutionalPage").get("institutionalPageId").asText()).isEqualTo(rootId.toString());
        JsonNode hierarchy = call(HttpMethod.GET, PAGES + "/" + rootId + "/hierarchy", LEADER, null, 200);
        // The hierarchy holds the root itself as well as its child.
        assertThat(hierarchy.get("content")).extracting(p -> p.get("name").asText()).containsExactly("Child", "Root");
        JsonNode root = call(HttpMethod.GET, PAGES + "/" + rootId, LEADER, null, 200);
        assertThat(root.get("childInstitutionalPages").get(0).get("institutionalPageName").asText()).isEqualTo("Child");

        // Moving to a folder needs no body; the new folder id is echoed back.
        JsonNode moved = call(HttpMethod.PUT, PAGES + "/" + rootId + "/folders/" + folderId, LEADER, null, 200);
        assertThat(moved.get("workspaceFolderId").asText()).isEqualTo(folderId.toString());
    }

    @Test
    void deleteWithTheDeleteRoleRemovesAndArchivesAtOnceOtherwiseMarksForModeration() throws Exception {
        UUID rootId = id(createPage(LEADER, "Root", null));
        UUID childId = id(createPage(LEADER, "Child", rootId));

        // A page with a child cannot be deleted.
        call(HttpMethod.DELETE, PAGES + "/" + rootId, LEADER, null, 409);
        // Without the ip-d role the delete only flags the page for deletion, and the page stays
        // readable.
        JsonNode marked = call(HttpMethod.DELETE, PAGES + "/" + childId, LEADER, null, 200);
        assertThat(marked.get("toDelete").asBoolean()).isTrue();
        assertThat(call(HttpMethod.GET, PAGES + "/" + childId, LEADER, null, 200).get("toDelete").asBoolean()).isTrue();

        // With ip-d the page goes at once, even for a caller who is not a member, and its two
        // paragraphs from pageInput land in the archive.
        call(HttpMethod.DELETE, PAGES + "/" + childId, MODERATOR, null, 200, "ip-d");
        call(HttpMethod.GET, PAGES + "/" + childId, LEADER, null, 404);
        assertThat(jdbcTemplate.queryForObject("select name from archived_institutional_page where id = ?", String.class, childId))
                .isEqualTo("Child");
        assertThat(jdbcTemplate.queryForObject("select count(*) from archived_paragraph", Integer.class)).isEqualTo(2);
    }

    @Test
    void updateLockIsHeldByOneLeaderUntilReleasedOrUsed() throws Exception {
        UUID pageId = id(createPage(LEADER, "Locked", null));
        UUID secondLeader = UUID.randomUUID();
        // A UUID array serialises to the same JSON list as a List would.
        call(HttpMethod.POST, PAGES + "/" + pageId + "/members/requests/invitations", LEADER,
                Map.of("userIds", new UUID[] {secondLeader}, "wpLeader", true), 201);
        // The invited user accepts the invitation, becoming a second WP leader.
        call(HttpMethod.PATCH, PAGES + "/" + pageId + "/members/requests/invitations", secondLeader, Map.of("approved", true), 200);

        JsonNode lock = call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-update", LEADER, null, 200);
        assertThat(lock.get("updateLockObtained").asBoolean()).isTrue();
        // A refused lock still answers 200; the reply tells who holds the lock.
        JsonNode refused = call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-update", secondLeader, null, 200);
        assertThat(refused.get("updateLockObtained").asBoolean()).isFalse();
        assertThat(refused.get("updateLockedBy").asText()).isEqualTo(LEADER.toString());
        // While the lock is held, the other leader can neither update the page nor release the
        // lock.
        call(HttpMethod.PUT, PAGES + "/" + pageId, secondLeader, updateInput("Theirs"), 409);
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/cancel-update", secondLeader, null, 409);

        // The holder's release answers 204 with no body, so call returns null here.
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/cancel-update", LEADER, null, 204);
        assertThat(call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-update", secondLeader, null, 200)
                .get("updateLockObtained").asBoolean()).isTrue();
        // the holder's update releases the lock
        assertThat(call(HttpMethod.PUT, PAGES + "/" + pageId, secondLeader, updateInput("Theirs"), 200)
                .get("updateLockedBy").isNull()).isTrue();
    }

    @Test
    void onlyWpLeadersChangeAPageAndOutsidersDoNotSeeIt() throws Exception {
        UUID pageId = id(createPage(LEADER, "Private", null));

        // a page marked published is known to others, who are told they do not lead it
        call(HttpMethod.PUT, PAGES + "/" + pageId, OTHER, updateInput("Taken"), 403);
        // the new maintainer must lead the page, and the refusal names the maintainer
        JsonNode error = call(HttpMethod.PUT, PAGES + "/" + pageId, LEADER, Map.of("name", "X", "category", "tool",
                "abstractContent", "A", "copyright", Map.of("text", "CC", "year", 2025), "maintainer", OTHER), 403);
        assertThat(error.toString()).contains("User with id '" + OTHER + "' is not WP Leader");
        // A page that does not exist gives 404, even to a leader of other pages.
        call(HttpMethod.GET, PAGES + "/" + UUID.randomUUID(), LEADER, null, 404);
    }

    @Test
    void logFileIsDownloaded() throws Exception {
        // MockMvc is used directly because the body is plain log text, which call would try to
        // parse as JSON; a token with no roles suffices.
        String logs = mockMvc.perform(org.springframework.test.web.servlet.request.MockMvcRequestBuilders
                        .get("/institutional-page/diagnostics/download-logs").header("Authorization", "Bearer " + token(LEADER)))
                .andExpect(org.springframework.test.web.servlet.result.MockMvcResultMatchers.status().isOk())
                .andReturn().getResponse().getContentAsString();

        // Expects the log to hold the application's startup line, so the test profile must write
        // its log to the downloaded file.
        assertThat(logs).contains("Started ");
    }
}
