/*
 * Exercises the paragraph endpoints of an institutional page through the shared call helper, which
 * sends a request as the given user with the status it is expected to answer and returns the page
 * as JSON. It covers inserting, appending, renaming and removing paragraphs on a draft. It checks
 * that out-of-range positions and unknown paragraph ids are refused. It also shows that on an
 * approved page a change lands on a copy while the published version stays as it was.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Paragraphs added at a position, updated and removed, on drafts and on approved pages.
 */
class ParagraphJobsTest extends InstitutionalPageDmTest {

    private static final String PARAGRAPHS = "/paragraphs";

    @Test
    void paragraphsAreAddedAtTheirPositionUpdatedAndRemoved() throws Exception {
        // The assertions below show that createPage gives a new page two paragraphs, titled
        // "first" and "second".
        UUID pageId = id(createPage(LEADER, "With paragraphs", null));

        // position=0 inserts before index 0, so the two existing paragraphs shift to indexes 1 and
        // 2.
        JsonNode page = call(HttpMethod.POST, PAGES + "/" + pageId + PARAGRAPHS + "?position=0", LEADER, paragraph("zero"), 201);
        assertThat(page.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("zero", "first", "second");
        // With no position the paragraph goes to the end, here index 3.
        page = call(HttpMethod.POST, PAGES + "/" + pageId + PARAGRAPHS, LEADER, paragraph("last"), 201);
        assertThat(page.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("zero", "first", "second", "last");

        // Index 1 holds "first" because of the insert at position 0 above.
        String firstId = page.get("paragraphs").get(1).get("id").asText();
        page = call(HttpMethod.PUT, PAGES + "/" + pageId + PARAGRAPHS + "/" + firstId, LEADER, paragraph("renamed"), 200);
        assertThat(page.get("paragraphs").get(1).get("title").asText()).isEqualTo("renamed");
        // An update keeps the paragraph's id and its place in the list; only the content changes.
        assertThat(page.get("paragraphs").get(1).get("id").asText()).isEqualTo(firstId);

        // Deleting answers 200 with the whole updated page, not an empty body.
        page = call(HttpMethod.DELETE, PAGES + "/" + pageId + PARAGRAPHS + "/" + firstId, LEADER, null, 200);
        assertThat(page.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("zero", "second", "last");
    }

    @Test
    void positionsOutsideTheListAndUnknownParagraphsAreRefused() throws Exception {
        UUID pageId = id(createPage(LEADER, "Two paragraphs", null));

        // The page has two paragraphs, so accepted positions run from 0 to 2: position 3 is past
        // the end, -1 is before the start, and both answer 400.
        call(HttpMethod.POST, PAGES + "/" + pageId + PARAGRAPHS + "?position=3", LEADER, paragraph("far"), 400);
        call(HttpMethod.POST, PAGES + "/" + pageId + PARAGRAPHS + "?position=-1", LEADER, paragraph("before"), 400);
        // A random id matches no paragraph of the page, so the delete answers 404.
        call(HttpMethod.DELETE, PAGES + "/" + pageId + PARAGRAPHS + "/" + UUID.randomUUID(), LEADER, null, 404);
        // Position 2 equals the list size and is accepted as an append, giving three paragraphs.
        assertThat(call(HttpMethod.POST, PAGES + "/" + pageId + PARAGRAPHS + "?position=2", LEADER, paragraph("end"), 201)
                .get("paragraphs")).hasSize(3);
    }

    @Test
    void paragraphChangesOfAnApprovedPageGoToTheCopyOnly() throws Exception {
        UUID pageId = approvedPage("Approved");
        JsonNode original = call(HttpMethod.GET, PAGES + "/" + pageId, LEADER, null, 200);
        String firstId = original.get("paragraphs").get(0).get("id").asText();

        // The delete answers the copy, which holds the change, and not the approved page.
        JsonNode copy = call(HttpMethod.DELETE, PAGES + "/" + pageId + PARAGRAPHS + "/" + firstId, LEADER, null, 200);

        assertThat(copy.get("paragraphs")).extracting(p -> p.get("title").asText()).containsExactly("second");
        // The published view, read as another user, still shows both original paragraphs.
        assertThat(call(HttpMethod.GET, PAGES + "/published/" + pageId, OTHER, null, 200).get("paragraphs"))
                .extracting(p -> p.get("title").asText()).containsExactly("first", "second");
    }
}
