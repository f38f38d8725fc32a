/*
 * Runs the notification data manager end to end through MockMvc against a real PostgreSQL
 * database, so it needs that database and the shipped templates in place. Each test makes fresh
 * users with TestUser.random and, where it adds templates, a random notification type, so tests
 * sharing the database do not see each other's rows and need no cleanup. Notifications are created
 * with unsigned POSTs through create, and read, patched or deleted as a signed-in user through as,
 * whose token carries the same id, username and email as the receiver strings.
 */
package com.brisavio.itserr.marketplace.notification.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.repository.ArchivedUserNotificationRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationPlaceholderValueTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.service.LanguageService;
import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.UUID;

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
 * The notification data manager through its HTTP API, on the local PostgreSQL database
 * notification_dm_test with the shipped templates.
 */
@SpringBootTest(properties = {
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/notification_dm_test",
        "core.web.security.jwt.jwks-uri=",
        "cache.template.timeout="})
@AutoConfigureMockMvc
class NotificationDmApplicationTest {

    @Autowired
    private MockMvc mockMvc;
    // Used to insert templates for a random per-test type, so they cannot clash with the shipped
    // ones.
    @Autowired
    private NotificationTemplateRepository notificationTemplateRepository;
    @Autowired
    private ArchivedUserNotificationRepository archivedUserNotificationRepository;
    @Autowired
    private LanguageService languageService;
    @Autowired
    private NotificationPlaceholderValueTemplateRepository notificationPlaceholderValueTemplateRepository;

    // The username is built from the id and the email from the username, so each field is unique
    // per test run.
    private record TestUser(UUID id, String username, String email, String token) {
        static TestUser random() {
            UUID id = UUID.randomUUID();
            String username = "user-" + id;
            String email = username + "@example.org";
            // The JWT claims repeat the record's id, email and username, which is what lets a
            // notification addressed by any of the three be found for this user.
            return new TestUser(id, username, email, CoreMockJwtUtils.generateTestJwtToken(CoreMockJwtUtils.User.builder()
                    .id(id.toString()).firstName("Test").lastName("User").email(email).preferredUsername(username).build()));
        }
    }

    private ResultActions as(TestUser user, MockHttpServletRequestBuilder request) throws Exception {
        // Only the Authorization header is added; every other part of the request is left as the
        // caller built it.
        return mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, "Bearer " + user.token()));
    }

    /** Creates one notification for each receiver, in their order; returns the ids. */
    private List<String> create(String type, String placeholders, String... users) throws Exception {
        // The receivers are joined with "," between quotes, so users a and b give ["a","b"];
        // placeholders is pasted in as raw JSON, so "null" sends a JSON null.
        String body = """
                {"users": ["%s"], "type": "%s", "referencedId": "ref-1", "placeholderValues": %s}
                """.formatted(String.join("\",\"", users), type, placeholders);
        // The create endpoint is called with no token and must answer 201; the ids of all created
        // notifications are read from the response array.
        return JsonPath.read(mockMvc.perform(post("/notification/notifications")
                        .contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString(), "$[*].id");
    }

    @Test
    void notificationsAreCreatedAndListedLocalisedForTheirReceiverOnly() throws Exception {
        TestUser alice = TestUser.random();
        TestUser bob = TestUser.random();
        // receivers by email, username and id; the same receiver twice gets one notification
        create("institutional-page-member-invitation-created",
                "{\"user\": \"Bob\", \"name\": \"Atlas\", \"wpLeader\": \"true\"}", alice.email(), alice.email());
        // The upper-cased username still reaches alice because user matching ignores case; this
        // type has no template, and the test expects the bare type as the message.
        create("unknown-type", "null", alice.username().toUpperCase());
        // Addressed to bob, so it must be missing from alice's list below.
        create("institutional-page-approved", "{\"name\": \"Other\"}", bob.id().toString());

        // German has no template and the English text is expected; a total of 2 shows that the
        // repeated email gave one notification and bob's is excluded, and the later notification
        // is listed first.
        as(alice, get("/notification/notifications").header(HttpHeaders.ACCEPT_LANGUAGE, "de-DE,de;q=0.9"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.content[0].message").value("unknown-type"))
                .andExpect(jsonPath("$.content[0].read").value(false))
                .andExpect(jsonPath("$.content[1].message").value(
                        "Bob invited you to join the project Atlas as work package leader"));
        // Page 1 with size 1 is the second element, so page numbers start at 0; 2 elements make 2
        // pages.
        as(alice, get("/notification/notifications").param("pageSize", "1").param("pageNumber", "1"))
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].type").value("institutional-page-member-invitation-created"))
                .andExpect(jsonPath("$.page.totalPages").value(2));
    }

    @Test
    void theShippedTemplatesNameAUserOpenedDiscussionAndAnItemMatchingInterests() throws Exception {
        TestUser alice = TestUser.random();
        // The placeholder values are filled into the shipped template text for this type.
        String thread = create("discussion-thread-created",
                "{\"user\": \"Bob\", \"name\": \"Atlas\", \"resourceType\": \"social\"}", alice.id().toString()).getFirst();
        String interests = create("user-profile-catalog-interests", "{\"name\": \"Codex\"}", alice.id().toString()).getFirst();

        as(alice, get("/notification/notifications/{id}", thread))
                .andExpect(jsonPath("$.message").value("Bob commented in the discussion of the topic Atlas"));
        as(alice, get("/notification/notifications/{id}", interests))
                .andExpect(jsonPath("$.message").value("The catalog item Codex matches your interests"));
    }

    @Test
    void aNotificationIsReadMarkedArchivedAndDeletedByItsReceiver() throws Exception {
        TestUser alice = TestUser.random();
        TestUser bob = TestUser.random();
        // The id and the email of alice are different strings, so two notifications are created
        // here, unlike the identical email given twice in the first test.
        List<String> ids = create("institutional-page-approved", "{\"name\": \"Atlas\"}", alice.id().toString(),
                alice.email());
        String id = ids.getFirst();

        as(alice, get("/notification/notifications/{id}", id))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.message").value("The project Atlas has been approved"));
        // Another user's notification answers 404 rather than a forbidden status, for reading and
        // for patching alike.
        as(bob, get("/notification/notifications/{id}", id)).andExpect(status().isNotFound());
        as(bob, patch("/notification/notifications/{id}", id).contentType(MediaType.APPLICATION_JSON).content("{\"read\": true}"))
                .andExpect(status().isNotFound());
        // The internal endpoint is called with no token and still returns the notification.
        mockMvc.perform(get("/notification/internal/notifications/{id}", id)).andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(id));

        // Setting read to true is also expected to fill lastReadTime.
        as(alice, patch("/notification/notifications/{id}", id).contentType(MediaType.APPLICATION_JSON)
                .content("{\"read\": true, \"archived\": true}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.read").value(true))
                .andExpect(jsonPath("$.archived").value(true))
                .andExpect(jsonPath("$.lastReadTime").exists());
        // Only the second notification is still unread after the patch above.
        as(alice, get("/notification/notifications").param("read", "false"))
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].id").value(ids.get(1)));
        as(alice, get("/notification/notifications").param("archived", "true"))
                .andExpect(jsonPath("$.content.length()").value(1))
                .andExpect(jsonPath("$.content[0].id").value(id));

        // The bulk patch answers 204 and marks the remaining notification read, leaving no unread
        // one.
        as(alice, patch("/notification/notifications").contentType(MediaType.APPLICATION_JSON).content("{\"read\": true}"))
                .andExpect(status().isNoContent());
        as(alice, get("/notification/notifications").param("read", "false"))
                .andExpect(jsonPath("$.page.totalElements").value(0));

        as(alice, delete("/notification/notifications/{id}", id)).andExpect(status().isNoContent());
        as(alice, get("/notification/notifications/{id}", id)).andExpect(status().isNotFound());
        // The deleted notification keeps its id in the archive.
        assertThat(archivedUserNotificationRepository.findById(UUID.fromString(id))).isPresent();
    }

    @Test
    void aMessageUsesTheFirstPreferredLanguageThatHasATemplate() throws Exception {
        TestUser alice = TestUser.random();
        String type = "test-" + UUID.randomUUID();
        // Stored language codes are upper case while preferred languages are lower case, so
        // matching them ignores case.
        notificationTemplateRepository.save(NotificationTemplateEntity.builder()
                .notificationType(type).languageCode("IT").text("Nuovo: {{name}}").build());
        notificationTemplateRepository.save(NotificationTemplateEntity.builder()
                .notificationType(type).languageCode("EN").text("New: {{name}}").build());
        String id = create(type, "{\"name\": \"Atlas\"}", alice.id().toString()).getFirst();

        // Neither fr nor it-it has a template, but the bare it added after it-it does, so Italian
        // wins over the English fallback.
        as(alice, get("/notification/notifications/{id}", id).header(HttpHeaders.ACCEPT_LANGUAGE, "fr;q=1,it-IT;q=0.8"))
                .andExpect(jsonPath("$.message").value("Nuovo: Atlas"));
        // With only fr asked for, the English fallback that closes the preferred list is used.
        as(alice, get("/notification/notifications/{id}", id).header(HttpHeaders.ACCEPT_LANGUAGE, "fr"))
                .andExpect(jsonPath("$.message").value("New: Atlas"));
        assertThat(languageService.getPreferredLanguages("it-IT,it;q=0.9,en;q=0.8")).containsExactly("it-it", "it", "en");
        // A header that cannot be parsed leaves only the English fallback.
        assertThat(languageService.getPreferredLanguages("not a;language")).containsExactly("en");
        // Both templates of the random type are returned.
        mockMvc.perform(get("/notification/notifications/templates/{type}", type))
                .andExpect(jsonPath("$.length()").value(2));
    }

    @Test
    void aLocalizedPlaceholderValueIsWrittenAsItIs() throws Exception {
        TestUser alice = TestUser.random();
        String type = "test-" + UUID.randomUUID();
        // The i18n placeholder names the value type and the placeholder; its event value is looked
        // up among the stored localized values.
        notificationTemplateRepository.save(NotificationTemplateEntity.builder()
                .notificationType(type).languageCode("EN").text("Fee: {{i18n:" + type + ":fee}}").build());
        notificationPlaceholderValueTemplateRepository.save(NotificationPlaceholderValueTemplateEntity.builder()
                .valueType(type).languageCode("EN").placeholderValue("standard").localizedValue("US$ 5").build());
        String id = create(type, "{\"fee\": \"standard\"}", alice.id().toString()).getFirst();

        as(alice, get("/notification/notifications/{id}", id)).andExpect(jsonPath("$.message").value("Fee: US$ 5"));
    }

    @Test
    void templatesAreServedAndTheCallerMustBeSignedIn() throws Exception {
        // Only the English templates of the shipped email type are checked, for a body starting
        // with the greeting.
        mockMvc.perform(get("/notification/notifications/templates/email"))
                .andExpect(jsonPath("$[?(@.languageCode == 'EN')].bodyText", hasItem(startsWith("Dear {{name}},"))));
        // The shipped memberRole values give two English entries.
        mockMvc.perform(post("/notification/notifications/templates/placeholder/value").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"valueType\": \"memberRole\", \"languageCode\": \"EN\"}"))
                .andExpect(jsonPath("$.length()").value(2));
        // Listing notifications without a token is refused with 401.
        mockMvc.perform(get("/notification/notifications")).andExpect(status().isUnauthorized());
        // A body with only users and type is refused with 400.
        mockMvc.perform(post("/notification/notifications").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"users\": [\"a\"], \"type\": \"t\"}"))
                .andExpect(status().isBadRequest());
        // The log download needs no token and is served as an attachment.
        mockMvc.perform(get("/notification/diagnostics/download-logs"))
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, startsWith("attachment")));
    }
}
