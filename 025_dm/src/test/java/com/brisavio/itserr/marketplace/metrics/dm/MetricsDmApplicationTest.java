/*
 * Exercises the metrics data service end to end through MockMvc against a real PostgreSQL
 * database. Events are posted through the record helper, then read back directly, through
 * aggregated reports after a view refresh, and through diagnostics endpoints. Every resource,
 * author and beneficiary is a fresh random UUID, so tests share the database with earlier rows
 * without their counts mixing. Aggregated reads depend on materialized views, so tests either
 * request a synchronous refresh first or poll until a refresh lands. The context sets the JWKS URI
 * property empty and the view update cooldown to 0.
 */
package com.brisavio.itserr.marketplace.metrics.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.metrics.dm.bs.MVUpdater;
import com.jayway.jsonpath.JsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * metrics-dm through its HTTP API on the local PostgreSQL database metrics_dm_test (schema.sql
 * with its materialized views).
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/metrics_dm_test",
        "core.web.security.jwt.jwks-uri=",
        "metrics.dm.materialized-view.update.cooldown=0"})
@AutoConfigureMockMvc
class MetricsDmApplicationTest {

    // The scheduled task holder and the view updater are used only by viewsAreRefreshedOnSchedule.
    @Autowired
    MockMvc mockMvc;
    @Autowired
    ScheduledTaskHolder scheduledTaskHolder;
    @Autowired
    MVUpdater mvUpdater;

    // Posts one event for the given metric path segment and leaves the status check to the caller.
    // The day becomes eventTime at 10:00 in UTC+01:00, and beneficiaries a and b become
    // [{"user":"a"},{"user":"b"}], while none gives [].
    ResultActions record(String metric, String resourceId, String author, String day, String... beneficiaries) throws Exception {
        StringBuilder users = new StringBuilder();
        for (String beneficiary : beneficiaries) {
            users.append(users.isEmpty() ? "" : ",").append("{\"user\":\"").append(beneficiary).append("\"}");
        }
        return mockMvc.perform(post("/metrics/metrics/{metric}/events", metric).contentType(MediaType.APPLICATION_JSON)
                .content("""
                        {"resourceId":"%s","eventAuthor":"%s","eventTime":"%sT10:00:00+01:00","beneficiaries":[%s]}"""
                        .formatted(resourceId, author, day, users)));
    }

    // Random ids keep each test's rows apart from other rows in the shared database.
    static String id() {
        return UUID.randomUUID().toString();
    }

    // Creates a view with one beneficiary, then checks that the returned id finds the event only
    // under its own metric and that list paging honours pageSize.
    @Test
    void recordsEventsAndReadsThemBack() throws Exception {
        String resource = id();
        String author = id();
        String maintainer = id();
        String body = record("catalog-item-view", resource, author, "2025-03-01", maintainer)
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.metric").value("catalog-item-view"))
                .andExpect(jsonPath("$.beneficiaries[0].user").value(maintainer))
                .andReturn().getResponse().getContentAsString();
        // The generated id is taken from the create response, since the request never sends one.
        String eventId = JsonPath.read(body, "$.id");

        mockMvc.perform(get("/metrics/metrics/catalog-item-view/events/{id}", eventId))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.resourceId").value(resource))
                .andExpect(jsonPath("$.eventAuthor").value(author))
                .andExpect(jsonPath("$.beneficiaries[0].user").value(maintainer));
        // The stored key is metric plus id, so the same id under another metric answers 404.
        mockMvc.perform(get("/metrics/metrics/catalog-item-download/events/{id}", eventId))
                .andExpect(status().isNotFound());
        mockMvc.perform(get("/metrics/metrics/catalog-item-view/events").param("pageSize", "1"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content", hasSize(1)))
                .andExpect(jsonPath("$.page.size").value(1));
    }

    // Checks the duplicate rules per metric for one resource and author. A second view conflicts
    // even on another day, a repeated same-day download conflicts, comments never conflict, and
    // favourites must alternate with unfavourites.
    @Test
    void duplicateRulesPerMetricType() throws Exception {
        String resource = id();
        String author = id();
        record("catalog-item-view", resource, author, "2025-03-01").andExpect(status().isCreated());
        record("catalog-item-view", resource, author, "2025-03-02").andExpect(status().isConflict());
        record("catalog-item-download", resource, author, "2025-03-01").andExpect(status().isCreated());
        record("catalog-item-download", resource, author, "2025-03-01").andExpect(status().isConflict());
        record("catalog-item-comment", resource, author, "2025-03-01").andExpect(status().isCreated());
        record("catalog-item-comment", resource, author, "2025-03-01").andExpect(status().isCreated());

        // An unfavourite with no prior favourite conflicts. After that, favourite, unfavourite and
        // favourite again are each accepted in turn, while a second favourite in a row conflicts.
        record("catalog-item-unfavourite", resource, author, "2025-03-01").andExpect(status().isConflict());
        record("catalog-item-favourite", resource, author, "2025-03-01").andExpect(status().isCreated());
        record("catalog-item-favourite", resource, author, "2025-03-01").andExpect(status().isConflict());
        record("catalog-item-unfavourite", resource, author, "2025-03-02").andExpect(status().isCreated());
        record("catalog-item-favourite", resource, author, "2025-03-03").andExpect(status().isCreated());
        // events without an author are never duplicates
        record("catalog-item-view", resource, "", "2025-03-01").andExpect(status().isCreated());
        record("catalog-item-view", resource, "", "2025-03-01").andExpect(status().isCreated());
    }

    // The first resource gets a view, a download and a favourite on 2024-05-10 and an unfavourite
    // on 2024-05-11; the second gets a comment on 2024-08-20. All events share the reader as
    // author and the maintainer as beneficiary, and every aggregated read is checked against these
    // five events.
    @Test
    void metricsReportsDashboardAndInterestAfterRefresh() throws Exception {
        String first = id();
        String second = id();
        String maintainer = id();
        String reader = id();
        record("catalog-item-view", first, reader, "2024-05-10", maintainer).andExpect(status().isCreated());
        record("catalog-item-download", first, reader, "2024-05-10", maintainer).andExpect(status().isCreated());
        record("catalog-item-favourite", first, reader, "2024-05-10", maintainer).andExpect(status().isCreated());
        record("catalog-item-unfavourite", first, reader, "2024-05-11", maintainer).andExpect(status().isCreated());
        record("catalog-item-comment", second, reader, "2024-08-20", maintainer).andExpect(status().isCreated());
        // The aggregated reads below depend on the materialized views, so the views are refreshed
        // synchronously first. sync=true answers 204, unlike the 202 of the plain refresh in
        // diagnostics.
        mockMvc.perform(put("/metrics/diagnostics/metrics").param("sync", "true")).andExpect(status().isNoContent());

        // The window ends on 2024-05-10, so the 2024-05-11 key is absent. Interest that day is
        // view 1 + download 3 + favourite 2 = 6.0.
        mockMvc.perform(get("/metrics/resources/{ids}/metrics/{from}/{to}", first + "," + second, "2024-05-01", "2024-05-10"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$['2024-05-10']['%s'].metrics['catalog-item-view']".formatted(first)).value(1.0))
                .andExpect(jsonPath("$['2024-05-10']['%s'].interest".formatted(first)).value(6.0))
                .andExpect(jsonPath("$['2024-05-11']").doesNotExist());
        // the unfavourite is netted into the favourites
        mockMvc.perform(get("/metrics/metrics-summaries").param("resourceId", first, second))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$['catalog-item-favourite']").value(0.0))
                .andExpect(jsonPath("$['catalog-item-unfavourite']").doesNotExist())
                .andExpect(jsonPath("$['catalog-item-comment']").value(1.0));
        // Cutting at 2024-05-10 drops the unfavourite, leaving favourites at 1, and drops the
        // August comment, so its key disappears.
        mockMvc.perform(get("/metrics/metrics-summaries").param("resourceId", first, second).param("toDate", "2024-05-10"))
                .andExpect(jsonPath("$['catalog-item-favourite']").value(1.0))
                .andExpect(jsonPath("$['catalog-item-comment']").doesNotExist());
        // RESOURCE granularity gives one row per resource: the first has its one download, and the
        // second only a comment worth 2.0 interest.
        mockMvc.perform(get("/metrics/report/metrics-summaries").param("resourceId", first, second).param("granularity", "RESOURCE"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(2)))
                .andExpect(jsonPath("$[?(@.resourceId == '%s')].downloads".formatted(first)).value(1))
                .andExpect(jsonPath("$[?(@.resourceId == '%s')].interest".formatted(second)).value(2.0));
        // USER granularity folds both resources into one row. From 2024-05-11 only the unfavourite
        // and the comment remain, so favourites is -1 and comments 1.
        mockMvc.perform(get("/metrics/report/metrics-summaries").param("resourceId", first, second).param("granularity", "USER")
                        .param("fromDate", "2024-05-11"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].favourites").value(-1))
                .andExpect(jsonPath("$[0].comments").value(1));

        // The dashboard answers each request in the list with its own array, in order. The
        // quarterly array puts May in quarter 2 and August in quarter 3 of 2024, and the daily
        // array derives month 8 from 2024-08-20.
        mockMvc.perform(post("/metrics/dashboard/metrics-summaries").contentType(MediaType.APPLICATION_JSON).content("""
                        [{"timeResolution":"QUARTERLY","fromDate":"2024-01-01","toDate":"2024-12-31"},
                         {"timeResolution":"DAILY","fromDate":"2024-08-20","toDate":"2024-08-20"}]"""))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[0][?(@.eventQuarter == 2)].eventYear").value(2024))
                .andExpect(jsonPath("$[0][?(@.eventQuarter == 3)].resources").isNotEmpty())
                .andExpect(jsonPath("$[1][0].eventDay").value("2024-08-20"))
                .andExpect(jsonPath("$[1][0].eventMonth").value(8));

        // view 1 + download 3 + favourite 2 - unfavourite 2 + comment 2
        mockMvc.perform(get("/metrics/users/{id}/interest", maintainer))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.interest").value(6.0));
        // A user with no events still gets a body, with interest 0.0 and worseEventsBeneficiaries
        // 0.
        mockMvc.perform(get("/metrics/users/{id}/interest", id()))
                .andExpect(jsonPath("$.interest").value(0.0))
                .andExpect(jsonPath("$.worseEventsBeneficiaries").value(0));
        // The download weight is the 3.0 used in the interest sums above.
        mockMvc.perform(get("/metrics/config/metrics-weights"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$['catalog-item-download']").value(3.0));
    }

    // Checks that a scheduled CronMVUpdater.update task is registered and has run at least once,
    // waiting up to 40 × 250 ms = 10 s for a last update time.
    @Test
    void viewsAreRefreshedOnSchedule() throws Exception {
        assertThat(scheduledTaskHolder.getScheduledTasks())
                .anyMatch(task -> task.getTask().toString().endsWith("CronMVUpdater.update"));
        for (int i = 0; i < 40 && mvUpdater.getLastUpdate() == null; i++) {
            Thread.sleep(250);
        }
        assertThat(mvUpdater.getLastUpdate()).isNotNull();
    }

    // Records a view and then, with no explicit refresh, polls the summary up to 60 × 500 ms = 30
    // s until the metric shows, proving that a new event triggers a view refresh by itself.
    @Test
    void newEventRefreshesTheViewsOnItsOwn() throws Exception {
        String resource = id();
        record("catalog-item-view", resource, id(), "2024-02-02").andExpect(status().isCreated());
        for (int i = 0; i < 60; i++) {
            String summary = mockMvc.perform(get("/metrics/metrics-summaries").param("resourceId", resource))
                    .andReturn().getResponse().getContentAsString();
            // The key appears only once a refresh has counted the new event, since summaries omit
            // metrics that have no events.
            if (summary.contains("catalog-item-view")) {
                return;
            }
            Thread.sleep(500);
        }
        throw new AssertionError("the views were not refreshed after a new event");
    }

    // Smoke-tests the diagnostics endpoints. The events report for a fresh resource and author
    // over 2023-01-01 to 2023-01-03 must answer 201 with count 8, and the other endpoints must
    // answer with their success statuses.
    @Test
    void diagnostics() throws Exception {
        String resource = id();
        mockMvc.perform(post("/metrics/diagnostics/metrics/events-report").contentType(MediaType.APPLICATION_JSON)
                        .param("fromDate", "2023-01-01").param("toDate", "2023-01-03").param("eventAuthorIds", id())
                        .content("[\"%s\"]".formatted(resource)))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.count").value(8));
        mockMvc.perform(get("/metrics/diagnostics/metrics/catalog-item-comment/events")).andExpect(status().isOk());
        mockMvc.perform(get("/metrics/diagnostics/config/metrics-weights")).andExpect(jsonPath("$['catalog-item-view']").value(1.0));
        // Without sync the refresh is only accepted, answering 202 rather than the 204 of the
        // earlier synchronous call.
        mockMvc.perform(put("/metrics/diagnostics/metrics")).andExpect(status().isAccepted());
        mockMvc.perform(get("/metrics/diagnostics/download-logs")).andExpect(status().isOk());
    }
}
