/*
 * Integration tests for membership, driven as different users against the HTTP API. Invitations
 * are always sent by LEADER through invite and then decided by the invited user, while join
 * requests are decided by the leader. Decided requests are expected to leave the pending lists and
 * reach the archive table. The tests check the status code for each wrong step, such as a
 * duplicate request (409) or a missing one (404).
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Membership: invitations, join requests, WP leader promotion and removal, members in a
 * hierarchy and the role checks.
 */
class MemberJobsTest extends InstitutionalPageDmTest {

    /**
     * Path suffixes appended after a page id.
     */
    private static final String INVITATIONS = "/members/requests/invitations";
    private static final String JOIN = "/members/requests/join";
    private static final String MEMBERSHIP = "/members/membership";

    /**
     * Invites one user as LEADER with a fixed message and expects 201; the page must be one that
     * LEADER leads.
     */
    private void invite(UUID pageId, UUID userId, boolean wpLeader) throws Exception {
        call(HttpMethod.POST, PAGES + "/" + pageId + INVITATIONS, LEADER,
                Map.of("userIds", List.of(userId), "wpLeader", wpLeader, "message", "Join us"), 201);
    }

    @Test
    void invitedUserAcceptsOrRejectsAndTheLeaderSeesPendingInvitations() throws Exception {
        UUID pageId = id(createPage(LEADER, "Team", null));
        UUID declining = UUID.randomUUID();
        invite(pageId, OTHER, false);
        invite(pageId, declining, false);

        JsonNode pending = call(HttpMethod.GET, PAGES + "/" + pageId + "/members/requests", LEADER, null, 200);
        assertThat(pending.get("invitations")).extracting(r -> r.get("userId").asText())
                .containsExactlyInAnyOrder(OTHER.toString(), declining.toString());
        // Without a page id the path lists the caller's own pending requests across pages, each
        // with its page.
        JsonNode mine = call(HttpMethod.GET, PAGES + "/members/requests", OTHER, null, 200);
        assertThat(mine.get("invitations").get(0).get("institutionalPage").get("id").asText()).isEqualTo(pageId.toString());
        // an invitation already there is refused
        call(HttpMethod.POST, PAGES + "/" + pageId + INVITATIONS, LEADER, Map.of("userIds", List.of(OTHER), "wpLeader", false), 409);

        call(HttpMethod.PATCH, PAGES + "/" + pageId + INVITATIONS, OTHER, Map.of("approved", true), 200);
        // The declining user's reply may carry a message.
        call(HttpMethod.PATCH, PAGES + "/" + pageId + INVITATIONS, declining, Map.of("approved", false, "message", "No"), 200);

        JsonNode page = call(HttpMethod.GET, PAGES + "/" + pageId, OTHER, null, 200);
        // members lists only OTHER: both the creator and the declining user are absent.
        assertThat(page.get("members")).extracting(JsonNode::asText).containsExactly(OTHER.toString());
        assertThat(call(HttpMethod.GET, PAGES + "/" + pageId + "/members/requests", LEADER, null, 200).get("invitations")).isEmpty();
        // Both decided invitations end up archived; ordering by status gives Approved before
        // Rejected.
        assertThat(jdbcTemplate.queryForList("select status from archived_member_request order by status", String.class))
                .containsExactly("Approved", "Rejected");
        // a regular member is refused leader operations
        call(HttpMethod.PUT, PAGES + "/" + pageId, OTHER, updateInput("Mine"), 403);
    }

    @Test
    void leaderCancelsAnInvitation() throws Exception {
        UUID pageId = id(createPage(LEADER, "Team", null));
        invite(pageId, OTHER, true);

        // Cancelling answers with the remaining invitations, here none.
        JsonNode pending = call(HttpMethod.DELETE, PAGES + "/" + pageId + INVITATIONS + "/" + OTHER, LEADER, null, 200);

        assertThat(pending.get("invitations")).isEmpty();
        // Accepting a cancelled invitation finds nothing.
        call(HttpMethod.PATCH, PAGES + "/" + pageId + INVITATIONS, OTHER, Map.of("approved", true), 404);
    }

    @Test
    void usersAskToJoinAPublishedPageAndTheLeaderDecides() throws Exception {
        // Join requests need a page that others can see, so the page is approved first.
        UUID pageId = approvedPage("Open team");
        UUID refused = UUID.randomUUID();

        JsonNode requests = call(HttpMethod.POST, PAGES + "/" + pageId + JOIN, OTHER, Map.of("message", "Let me in"), 201);
        assertThat(requests.get("joinRequests").get(0).get("message").asText()).isEqualTo("Let me in");
        // A second request by the same user conflicts.
        call(HttpMethod.POST, PAGES + "/" + pageId + JOIN, OTHER, Map.of("message", "Again"), 409);
        // The message is optional.
        call(HttpMethod.POST, PAGES + "/" + pageId + JOIN, refused, Map.of(), 201);
        // LEADER already belongs to the page, so asking to join conflicts.
        call(HttpMethod.POST, PAGES + "/" + pageId + JOIN, LEADER, Map.of(), 409);

        // The leader decides by a list of user ids, approving OTHER here and then rejecting the
        // other request.
        call(HttpMethod.PATCH, PAGES + "/" + pageId + JOIN, LEADER, Map.of("userIds", List.of(OTHER), "approved", true), 200);
        JsonNode pending = call(HttpMethod.PATCH, PAGES + "/" + pageId + JOIN, LEADER,
                Map.of("userIds", List.of(refused), "approved", false), 200);

        assertThat(pending.get("joinRequests")).isEmpty();
        assertThat(call(HttpMethod.GET, PAGES + "/" + pageId, LEADER, null, 200).get("members"))
                .extracting(JsonNode::asText).containsExactly(OTHER.toString());
        // Once decided, a request is gone, so a second decision finds nothing.
        call(HttpMethod.PATCH, PAGES + "/" + pageId + JOIN, LEADER, Map.of("userIds", List.of(refused), "approved", true), 404);
    }

    @Test
    void userCancelsOwnJoinRequestButCannotAskToJoinAnUnpublishedPage() throws Exception {
        UUID draftId = id(createPage(LEADER, "Draft team", null));
        UUID pageId = approvedPage("Open team");
        // A draft page is hidden from outsiders, so joining it answers 404.
        call(HttpMethod.POST, PAGES + "/" + draftId + JOIN, OTHER, Map.of(), 404);
        call(HttpMethod.POST, PAGES + "/" + pageId + JOIN, OTHER, Map.of(), 201);

        JsonNode requests = call(HttpMethod.DELETE, PAGES + "/" + pageId + JOIN, OTHER, null, 200);

        assertThat(requests.get("joinRequests")).isEmpty();
        // Cancelling again finds no request.
        call(HttpMethod.DELETE, PAGES + "/" + pageId + JOIN, OTHER, null, 404);
    }

    @Test
    void membershipIsPromotedDemotedAndRemovedWithTheMaintainerKept() throws Exception {
        UUID rootId = id(createPage(LEADER, "Root", null));
        invite(rootId, OTHER, false);
        call(HttpMethod.PATCH, PAGES + "/" + rootId + INVITATIONS, OTHER, Map.of("approved", true), 200);

        // OTHER is a plain member after accepting, so promotion adds a second WP leader.
        JsonNode promoted = call(HttpMethod.PATCH, PAGES + "/" + rootId + MEMBERSHIP, LEADER,
                Map.of("userId", OTHER, "wpLeader", true), 200);
        assertThat(promoted.get("wpLeads")).extracting(JsonNode::asText).containsExactlyInAnyOrder(LEADER.toString(), OTHER.toString());
        // Promoting a user who already leads conflicts.
        call(HttpMethod.PATCH, PAGES + "/" + rootId + MEMBERSHIP, LEADER, Map.of("userId", OTHER, "wpLeader", true), 409);

        JsonNode demoted = call(HttpMethod.PATCH, PAGES + "/" + rootId + MEMBERSHIP, LEADER,
                Map.of("userId", OTHER, "wpLeader", false), 200);
        assertThat(demoted.get("wpLeads")).extracting(JsonNode::asText).containsExactly(LEADER.toString());
        // demoting a user who is no WP leader names that user
        JsonNode error = call(HttpMethod.PATCH, PAGES + "/" + rootId + MEMBERSHIP, LEADER,
                Map.of("userId", OTHER, "wpLeader", false), 403);
        assertThat(error.toString()).contains("User with id '" + OTHER + "' is not WP Leader of institutionalPage having id '" + rootId);

        // the maintainer of a page in the hierarchy cannot be removed
        call(HttpMethod.DELETE, PAGES + "/" + rootId + MEMBERSHIP, OTHER, Map.of("userId", LEADER), 403);
        // LEADER, the maintainer, removing its own membership gets 409 rather than 403.
        call(HttpMethod.DELETE, PAGES + "/" + rootId + MEMBERSHIP, LEADER, Map.of("userId", LEADER), 409);
        // A plain member may remove itself, and the reply shows the members left.
        JsonNode removed = call(HttpMethod.DELETE, PAGES + "/" + rootId + MEMBERSHIP, OTHER, Map.of("userId", OTHER), 200);
        assertThat(removed.get("members")).isEmpty();
        // Removing a user who is no longer a member conflicts.
        call(HttpMethod.DELETE, PAGES + "/" + rootId + MEMBERSHIP, LEADER, Map.of("userId", OTHER), 409);
    }

    @Test
    void membersInAHierarchyAreListedWithTheirPages() throws Exception {
        UUID rootId = id(createPage(LEADER, "Root", null));
        UUID childId = id(createPage(LEADER, "Child", rootId));
        invite(childId, OTHER, false);
        call(HttpMethod.PATCH, PAGES + "/" + childId + INVITATIONS, OTHER, Map.of("approved", true), 200);

        // Lists members of the root and its child: LEADER leads both pages and OTHER belongs only
        // to the child.
        JsonNode members = call(HttpMethod.GET, PAGES + "/" + rootId + "/members/hierarchy", LEADER, null, 200);

        // Two entries for three memberships: each user is listed once, with their pages inside.
        assertThat(members.get("page").get("totalElements").asInt()).isEqualTo(2);
        assertThat(members.get("content")).extracting(m -> m.get("userId").asText())
                .containsExactlyInAnyOrder(LEADER.toString(), OTHER.toString());
        // The order of the entries is not fixed, so OTHER's entry is picked by its id.
        JsonNode other = members.get("content").get(0).get("userId").asText().equals(OTHER.toString())
                ? members.get("content").get(0) : members.get("content").get(1);
        assertThat(other.get("rootInstitutionalPage").get("id").asText()).isEqualTo(rootId.toString());
        // OTHER's single page is the child, where it is a plain member.
        assertThat(other.get("institutionalPages").get(0).get("institutionalPage").get("id").asText()).isEqualTo(childId.toString());
        assertThat(other.get("institutionalPages").get(0).get("wpLead").asBoolean()).isFalse();
    }

    @Test
    void roleEndpointsAnswerFromTheTokensAudienceRoles() throws Exception {
        // Each endpoint answers true or false from the token's roles: ip-m grants moderate but not
        // edit, and ip-d grants delete.
        assertThat(call(HttpMethod.GET, "/institutional-page/roles/moderate", MODERATOR, null, 200, "ip-m").asBoolean()).isTrue();
        assertThat(call(HttpMethod.GET, "/institutional-page/roles/edit", MODERATOR, null, 200, "ip-m").asBoolean()).isFalse();
        assertThat(call(HttpMethod.GET, "/institutional-page/roles/delete", MODERATOR, null, 200, "ip-d").asBoolean()).isTrue();
    }
}
