/*
 * Drives the event data manager end to end through MockMvc HTTP requests, authenticating each one
 * with a mock bearer token whose subject is a freshly generated user id. Events are created from
 * the EVENT JSON template through createEvent, and their ids are read back from the responses with
 * JsonPath to build later paths. Where the API does not return a result, such as archived events
 * and participants or participant order numbers, the tests read the repositories directly. Each
 * test creates its own users and events, so no test depends on another's data.
 */
package com.brisavio.itserr.marketplace.event.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.repository.ArchivedEventRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ArchivedSubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.SubscribedParticipantRepository;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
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

/**
 * The data manager through its controller, services and repositories on the local PostgreSQL
 * (database event_dm_test). Every test works on fresh events of fresh random users.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class EventDmTest {

    /**
     * Performs requests against the full application context without a running server.
     */
    @Autowired
    private MockMvc mockMvc;
    /**
     * Read directly to check archive rows, which no endpoint used here returns.
     */
    @Autowired
    private ArchivedEventRepository archivedEventRepository;
    @Autowired
    private ArchivedSubscribedParticipantRepository archivedSubscribedParticipantRepository;
    /**
     * Read directly to check participantOrder values after registrations and withdrawals.
     */
    @Autowired
    private SubscribedParticipantRepository subscribedParticipantRepository;

    /** Two days; the first holds a program of one seat led by the event's conductor. */
    private static final String EVENT = """
            {"title": "Synod studies", "eventType": "webinar", "content": "c", "tags": ["history"], "timezone": "Europe/Rome",
             "institutionalPages": [{"id": "%s", "name": "Page"}], "image": {"id": "%s", "url": "http://img/1"},
             "eventConductors": [{"firstName": "Ann", "lastName": "Bee", "email": "ann@x.org"}],
             "schedules": [
               {"startDate": "2030-05-02", "location": {"city": "Palermo"}, "programs": [
                 {"title": "Talk", "startTime": "10:00", "endTime": "11:00", "maxParticipants": 1,
                  "programConductors": [{"firstName": "Ann", "lastName": "Bee", "email": "%s"}]},
                 {"title": "Panel", "startTime": "09:00", "endTime": "09:30"}]},
               {"startDate": "2030-05-01", "startTime": "15:00", "programs": [
                 {"title": "Visit", "startTime": "16:00", "endTime": "18:00"}]}]}""";

    /**
     * A random id for each user keeps users apart across tests that share one database, so no test
     * sees another's registrations.
     */
    private static UUID newUser() {
        return UUID.randomUUID();
    }

    /**
     * Every request carries a token for the given user id, with fixed names and email, so only the
     * id tells callers apart. A null body sends no content type, as for GET and DELETE.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, UUID user, String body) throws Exception {
        request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(CoreMockJwtUtils.User.builder()
                .id(user.toString()).firstName("Ada").lastName("Lovelace").email("ada@x.org").preferredUsername("ada").build()));
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    private String createEvent(UUID organiser, UUID pageId) throws Exception {
        return call(post("/event/events"), organiser, EVENT.formatted(pageId, UUID.randomUUID(), "ann@x.org"))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void createReadListUpdateAndDeleteIntoTheArchive() throws Exception {
        UUID organiser = newUser();
        String created = createEvent(organiser, UUID.randomUUID());
        // In the template the earliest schedule date is 2030-05-01 and the latest is 2030-05-02,
        // which the following GET expects as the event's dates. The first schedule's programs run
        // 09:00–09:30 and 10:00–11:00, giving 09:00 to 11:00. The second schedule's own 15:00
        // start and its 16:00–18:00 program give 15:00 to 18:00.
        String id = JsonPath.read(created, "$.id");

        // Dates come from the schedules and each schedule's times from its own programs (or its own).
        call(get("/event/events/" + id), newUser(), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.maintainerId").value(organiser.toString()))
                .andExpect(jsonPath("$.eventPlannerId").value(organiser.toString()))
                .andExpect(jsonPath("$.startDate").value("2030-05-01"))
                .andExpect(jsonPath("$.endDate").value("2030-05-02"))
                .andExpect(jsonPath("$.image.url").value("http://img/1"))
                .andExpect(jsonPath("$.schedules[0].startTime").value("09:00:00"))
                .andExpect(jsonPath("$.schedules[0].endTime").value("11:00:00"))
                .andExpect(jsonPath("$.schedules[1].startTime").value("15:00:00"))
                .andExpect(jsonPath("$.schedules[1].endTime").value("18:00:00"))
                .andExpect(jsonPath("$.schedules[0].location.city").value("Palermo"))
                .andExpect(jsonPath("$.schedules[0].programs[0].programConductors[0].email").value("ann@x.org"))
                .andExpect(jsonPath("$.subscribedParticipantsCount").value(0))
                .andExpect(jsonPath("$.subscribed").value(false));

        // pageSize 500 and newest-first ordering are what let content[0] be expected to be the
        // event just created; associationsToLoad asks for the conductors and programs that the
        // assertions below read.
        call(get("/event/events").param("associationsToLoad", "eventConductors", "programs").param("pageSize", "500")
                .param("sort", "creationTime").param("direction", "DESC"), organiser, null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.page.size").value(500))
                .andExpect(jsonPath("$.content[0].id").value(id))
                .andExpect(jsonPath("$.content[0].eventConductors[0].lastName").value("Bee"))
                .andExpect(jsonPath("$.content[0].schedules", hasSize(2)))
                // the list loads schedules and programs by query, in no fixed order
                .andExpect(jsonPath("$.content[0].schedules[*].programs[*].title", containsInAnyOrder("Talk", "Panel", "Visit")));

        // The update merges by position: one schedule is left, its first program renamed, the second dropped.
        String update = """
                {"title": "Synod studies II", "timezone": "Europe/Rome",
                 "eventConductors": [{"firstName": "Ann", "lastName": "Bee", "email": "ann@x.org"}],
                 "schedules": [{"startDate": "2030-06-01", "programs": [{"title": "Talk 2", "startTime": "10:00", "endTime": "12:00"}]}]}""";
        // A caller who is not the organiser gets 404, the same status as for a missing event.
        call(put("/event/events/" + id), newUser(), update).andExpect(status().isNotFound());
        // The update body has no image, and the response then has no image id, so an image omitted
        // from an update is not kept.
        call(put("/event/events/" + id), organiser, update)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.title").value("Synod studies II"))
                .andExpect(jsonPath("$.startDate").value("2030-06-01"))
                .andExpect(jsonPath("$.schedules", hasSize(1)))
                .andExpect(jsonPath("$.schedules[0].programs", hasSize(1)))
                .andExpect(jsonPath("$.schedules[0].programs[0].title").value("Talk 2"))
                .andExpect(jsonPath("$.image.id").doesNotExist());

        // A participant registers first so that deleting the event has a participant to archive.
        UUID participant = newUser();
        call(post("/event/events/" + id + "/register"), participant, null).andExpect(status().isOk());
        // Deletion answers 204. A GET by the organiser then gives 404, while the archive
        // repository still finds the event by the same id and holds the participant with an
        // archive time set.
        call(delete("/event/events/" + id), organiser, null).andExpect(status().isNoContent());
        call(get("/event/events/" + id), organiser, null).andExpect(status().isNotFound());
        assertThat(archivedEventRepository.findById(UUID.fromString(id))).isPresent();
        assertThat(archivedSubscribedParticipantRepository.findAll())
                .anyMatch(p -> participant.equals(p.getUserId()) && p.getArchiveTime() != null);
    }

    @Test
    void registerTwiceConflictsAndUnregisterArchives() throws Exception {
        String id = JsonPath.read(createEvent(newUser(), UUID.randomUUID()), "$.id");
        UUID participant = newUser();

        // The first registration returns the event as the participant sees it: subscribed, one
        // participant, and that participant's user id listed.
        call(post("/event/events/" + id + "/register"), participant, null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subscribed").value(true))
                .andExpect(jsonPath("$.subscribedParticipantsCount").value(1))
                .andExpect(jsonPath("$.subscribedParticipants[0].userId").value(participant.toString()));
        // A second registration by the same user is refused with 409 and leaves the subscription
        // in place, as the next GET shows.
        call(post("/event/events/" + id + "/register"), participant, null).andExpect(status().isConflict());
        call(get("/event/events/" + id), participant, null).andExpect(jsonPath("$.subscribed").value(true));

        // Withdrawing returns the event with the count back to 0, and the subscription ends up in
        // the archive; a second withdrawal finds nothing and gives 404.
        call(delete("/event/events/" + id + "/register"), participant, null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subscribed").value(false))
                .andExpect(jsonPath("$.subscribedParticipantsCount").value(0));
        assertThat(archivedSubscribedParticipantRepository.findAll()).anyMatch(p -> participant.equals(p.getUserId()));
        call(delete("/event/events/" + id + "/register"), participant, null).andExpect(status().isNotFound());
    }

    @Test
    void aParticipantRegisteringAfterAnotherLeftTakesTheNextOrder() throws Exception {
        String id = JsonPath.read(createEvent(newUser(), UUID.randomUUID()), "$.id");
        UUID first = newUser();
        call(post("/event/events/" + id + "/register"), first, null).andExpect(status().isOk());
        call(post("/event/events/" + id + "/register"), newUser(), null).andExpect(status().isOk());
        // Two users register, the first withdraws and a third registers; the assertion below
        // expects the two remaining rows to hold orders 1 and 2, not 2 and 3.
        call(delete("/event/events/" + id + "/register"), first, null).andExpect(status().isOk());
        call(post("/event/events/" + id + "/register"), newUser(), null).andExpect(status().isOk());

        assertThat(subscribedParticipantRepository.findAllByEventIdIn(List.of(UUID.fromString(id))))
                .extracting(SubscribedParticipantEntity::getParticipantOrder).containsExactlyInAnyOrder(1L, 2L);
    }

    @Test
    void programRegistrationKeepsToTheCapacity() throws Exception {
        String event = createEvent(newUser(), UUID.randomUUID());
        String id = JsonPath.read(event, "$.id");
        // Talk, the template's only program with a seat limit of one, is reached by the id in the
        // create response.
        String talk = JsonPath.read(event, "$.schedules[0].programs[0].id");
        String path = "/event/events/" + id + "/programs/" + talk + "/register";
        UUID first = newUser();
        UUID second = newUser();

        // Registering to a program registers to the event too and lists the program on the participant.
        call(post(path), first, "{\"remoteParticipation\": false}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.subscribedParticipantsCount").value(1))
                .andExpect(jsonPath("$.subscribedParticipants[0].subscribedPrograms[0].title").value("Talk"))
                .andExpect(jsonPath("$.schedules[0].programs[0].subscribedParticipantsCount").value(1));
        // The same user registering again, even remotely, is refused with 409.
        call(post(path), first, "{\"remoteParticipation\": true}").andExpect(status().isConflict());
        // The one seat is taken: in person is refused, remote is admitted.
        call(post(path), second, "{\"remoteParticipation\": false}")
                .andExpect(status().isConflict())
                .andExpect(jsonPath("$.messages[0]").value(org.hamcrest.Matchers.containsString("is full")));
        // The remote registration succeeds while the program's count stays at 1, so remote
        // registrations are not included in that count.
        call(post(path), second, "{\"remoteParticipation\": true}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.schedules[0].programs[0].subscribedParticipantsCount").value(1));

        // Leaving frees the seat.
        call(delete(path), first, null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.schedules[0].programs[0].subscribedParticipants[*].userId", not(hasItem(first.toString()))));
        // After the first user leaves, a new in-person registration succeeds, showing the seat was
        // released; an unknown program id then gives 404.
        call(post(path), newUser(), "{\"remoteParticipation\": false}").andExpect(status().isOk());
        call(post("/event/events/" + id + "/programs/" + UUID.randomUUID() + "/register"), first, "{\"remoteParticipation\": false}")
                .andExpect(status().isNotFound());
    }

    @Test
    void removesAnInstitutionalPageFromAllEvents() throws Exception {
        // One page id is shared by two events so that a single delete must reach both.
        UUID page = UUID.randomUUID();
        String first = JsonPath.read(createEvent(newUser(), page), "$.id");
        String second = JsonPath.read(createEvent(newUser(), page), "$.id");

        // Called by an unrelated new user, the removal answers 204, and both events then list no
        // institutional pages.
        call(delete("/event/events/institutional-page/" + page), newUser(), null).andExpect(status().isNoContent());

        call(get("/event/events/" + first), newUser(), null).andExpect(jsonPath("$.institutionalPages", hasSize(0)));
        call(get("/event/events/" + second), newUser(), null).andExpect(jsonPath("$.institutionalPages", hasSize(0)));
    }

    @Test
    void validatorRefusesForeignProgramConductorsAndMissingDates() throws Exception {
        call(post("/event/events"), newUser(), EVENT.formatted(UUID.randomUUID(), UUID.randomUUID(), "other@x.org"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", hasItem("event_dm_program_conductor_not_in_event_conductors")));
        // A schedule with neither a date nor programs leaves nothing to compute the event's dates
        // from, so the start date and end date messages are both reported in one response.
        call(post("/event/events"), newUser(), """
                {"title": "t", "timezone": "UTC", "eventConductors": [{"firstName": "A", "lastName": "B"}],
                 "schedules": [{"location": {"city": "Rome"}}]}""")
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages", hasItem("event_dm_event_calculated_start_date_null")))
                .andExpect(jsonPath("$.messages", hasItem("event_dm_event_calculated_end_date_null")));
    }

    @Test
    void downloadLogs() throws Exception {
        // The log comes back as an attachment named event-dm.log.
        call(get("/event/diagnostics/download-logs"), newUser(), null)
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"event-dm.log\""));
    }
}
