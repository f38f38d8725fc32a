/*
 * Exercises the profile endpoints end to end through MockMvc with signed test JWTs. Each test
 * makes new users with random ids, creates their profiles from the shared PROFILE template and
 * checks the JSON responses. The archive tests also read the archive repositories directly. call
 * attaches a user's bearer token and an optional JSON body, so every request runs as a chosen
 * user. createProfile returns the created profile's JSON so tests can read ids from it.
 */
package com.brisavio.itserr.marketplace.userprofile.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ArchivedEndorsementRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ArchivedExpertiseRepository;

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

/**
 * The data manager through its controllers, services and repositories on the local PostgreSQL
 * (database user_profile_dm_test). Every test works on profiles of fresh random users.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class UserProfileDmTest {

    @Autowired
    private MockMvc mockMvc;
    /**
     * The archive repositories are read directly, because the endpoints used here do not return
     * archived rows.
     */
    @Autowired
    private ArchivedEndorsementRepository archivedEndorsementRepository;
    @Autowired
    private ArchivedExpertiseRepository archivedExpertiseRepository;

    /**
     * The template takes three values in order: the folder id, the interests as raw JSON array
     * text such as ["art"], and the expertise label id.
     */
    private static final String PROFILE = """
            {"userProfileFolderId": "%s", "language": "EN", "shortBio": "historian", "publicProfile": true,
             "interests": %s, "expertises": [{"labelId": "%s", "displayName": "Church history"}],
             "cv": {"fileUrl": "http://files/cv.pdf", "filename": "cv.pdf", "size": 12},
             "workingLocation": {"city": "Palermo", "country": "Italy"},
             "references": {"dois": ["10.1/x"], "manualReferences": [{"title": "A title",
               "publication": {"date": "2024-05-01", "location": {"city": "Rome"}},
               "authors": [{"firstName": "Ann", "lastName": "Bee"}]}]},
             "preferences": {"theme": "DARK"}, "appTheme": "LIGHT"}""";

    /**
     * The username is built from the id, so it is unique for each new user.
     */
    private record User(UUID id, String username) {
    }

    private static User newUser() {
        UUID id = UUID.randomUUID();
        return new User(id, "user-" + id);
    }

    private static String bearer(User user) {
        // The token carries the user's id, fixed first and last names, an email built from the
        // username, and the username; create copies the names, email and username from it.
        return "Bearer " + CoreMockJwtUtils.generateTestJwtToken(CoreMockJwtUtils.User.builder()
                .id(user.id().toString()).firstName("Ada").lastName("Lovelace")
                .email(user.username() + "@example.org").preferredUsername(user.username()).build());
    }

    private ResultActions call(MockHttpServletRequestBuilder request, User user, String body) throws Exception {
        request.header(HttpHeaders.AUTHORIZATION, bearer(user));
        // A null body sends no content type and no content, as GET, DELETE and the activate calls
        // need.
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mockMvc.perform(request);
    }

    private String createProfile(User user, String interests) throws Exception {
        // Each call uses a fresh folder id and expertise label id and expects HTTP 201.
        return call(post("/profile"), user, PROFILE.formatted(UUID.randomUUID(), interests, UUID.randomUUID()))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void createReadUpdateAndPatchOwnProfile() throws Exception {
        User user = newUser();
        createProfile(user, "[\"art\"]");

        // The profile carries the caller's id and the token's names, with all its parts.
        call(get("/profile"), user, null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(user.id().toString()))
                .andExpect(jsonPath("$.firstName").value("Ada"))
                .andExpect(jsonPath("$.preferredUsername").value(user.username()))
                .andExpect(jsonPath("$.cv.filename").value("cv.pdf"))
                .andExpect(jsonPath("$.workingLocation.city").value("Palermo"))
                .andExpect(jsonPath("$.references.manualReferences[0].publication.location.city").value("Rome"))
                .andExpect(jsonPath("$.references.manualReferences[0].authors[0].lastName").value("Bee"))
                .andExpect(jsonPath("$.preferences.theme").value("DARK"))
                .andExpect(jsonPath("$.interests", contains("art")))
                .andExpect(jsonPath("$.expertises[0].endorsementCount").value(0));

        // The full update replaces the profile, so a part the body omits, like workingLocation, is
        // gone afterwards, and the interests list is replaced in order.
        call(put("/profile"), user, """
                {"language": "IT", "shortBio": "new bio", "cv": {"fileUrl": "http://files/cv2.pdf", "filename": "cv2.pdf", "size": 3},
                 "interests": ["music", "law"]}""")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.shortBio").value("new bio"))
                .andExpect(jsonPath("$.cv.filename").value("cv2.pdf"))
                .andExpect(jsonPath("$.workingLocation").doesNotExist())
                .andExpect(jsonPath("$.interests", contains("music", "law")));

        // The owner's patch returns its own shape, with the CV under outputCVDto.
        call(patch("/profile"), user, "{\"language\": \"DE\", \"hidePanel\": true, \"imageUri\": \"http://img/1.png\"}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.language").value("DE"))
                .andExpect(jsonPath("$.hidePanel").value(true))
                .andExpect(jsonPath("$.imageUri").value("http://img/1.png"))
                // The patch leaves what it does not name.
                .andExpect(jsonPath("$.outputCVDto.filename").value("cv2.pdf"));

        // The same profile is read back by id to check that both the update and the patch were
        // stored.
        call(get("/profiles/" + user.id()), user, null)
                .andExpect(jsonPath("$.language").value("DE"))
                .andExpect(jsonPath("$.shortBio").value("new bio"));
        call(get("/profile/folder"), user, null)
                .andExpect(jsonPath("$.userId").value(user.id().toString()))
                .andExpect(jsonPath("$.userProfileFolderId").isNotEmpty());
    }

    @Test
    void secondCreateConflictsAndUnknownProfileIsNotFound() throws Exception {
        User user = newUser();
        createProfile(user, "[]");
        // The same user creating twice gets HTTP 409.
        call(post("/profile"), user, PROFILE.formatted(UUID.randomUUID(), "[]", UUID.randomUUID()))
                .andExpect(status().isConflict());
        // A fresh user with no profile gets 404, and a request without a token gets 401.
        call(get("/profile"), newUser(), null).andExpect(status().isNotFound());
        mockMvc.perform(get("/profile")).andExpect(status().isUnauthorized());
    }

    @Test
    void deactivateActivateSoftDeleteAndUndo() throws Exception {
        User user = newUser();
        createProfile(user, "[]");

        // A new profile starts active, so activating it is 400. DELETE on the activate path
        // disables the profile, and a second DELETE is 400 again.
        call(post("/profile/activate"), user, null).andExpect(status().isBadRequest());
        call(delete("/profile/activate"), user, null).andExpect(jsonPath("$.disabled").value(true));
        call(delete("/profile/activate"), user, null).andExpect(status().isBadRequest());
        call(post("/profile/activate"), user, null).andExpect(jsonPath("$.disabled").value(false));

        // Undoing the delete of a profile that is not deleted is 400.
        call(post("/profile/undo-delete"), user, null).andExpect(status().isBadRequest());
        call(delete("/profile"), user, null).andExpect(jsonPath("$.deleted").value(true));
        // A deleted profile can neither change nor be deleted again, until the delete is undone.
        call(patch("/profile"), user, "{\"language\": \"IT\"}").andExpect(status().isBadRequest());
        call(delete("/profile"), user, null).andExpect(status().isBadRequest());
        call(post("/profile/undo-delete"), user, null).andExpect(jsonPath("$.deleted").value(false));
    }

    @Test
    void findProfilesByIdsPrincipalsTokenInfosAndPage() throws Exception {
        User first = newUser();
        User second = newUser();
        createProfile(first, "[]");
        createProfile(second, "[]");

        // Three ids are sent, one of them random, so only the two real profiles come back.
        call(post("/profiles-by-ids?pageNumber=0&pageSize=10&sort=id&direction=ASC"), first,
                "{\"ids\": [\"%s\", \"%s\", \"%s\"]}".formatted(first.id(), second.id(), UUID.randomUUID()))
                .andExpect(jsonPath("$.content", hasSize(2)))
                .andExpect(jsonPath("$.page.totalElements").value(2));
        // Two matching profiles with a page size of 1 give two pages.
        call(post("/profiles-by-principals?pageNumber=0&pageSize=1&sort=id&direction=ASC"), first,
                "{\"principals\": [\"%s\", \"%s\"]}".formatted(first.username(), second.username()))
                .andExpect(jsonPath("$.content", hasSize(1)))
                .andExpect(jsonPath("$.page.totalPages").value(2));
        // The token infos mix one id and one email, and both profiles are found in any order.
        call(post("/profiles-by-token-infos"), first,
                "{\"tokenInfos\": [\"%s\", \"%s@example.org\"]}".formatted(first.id(), second.username()))
                .andExpect(jsonPath("$[*].id", containsInAnyOrder(first.id().toString(), second.id().toString())));
        // Page 1 of size 1 over all profiles; the two profiles created above ensure that such a
        // page exists.
        call(get("/profiles?pageNumber=1&pageSize=1"), first, null)
                .andExpect(jsonPath("$.content", hasSize(1)))
                .andExpect(jsonPath("$.page.number").value(1));
    }

    @Test
    void interestsMatchWholeWordsOfPublicProfilesOnly() throws Exception {
        User art = newUser();
        User hidden = newUser();
        // A random word keeps these interests from matching any other test's profiles.
        String word = "w" + UUID.randomUUID().toString().substring(0, 8);
        createProfile(art, "[\"%s\", \"%s history\"]".formatted(word, word));
        createProfile(hidden, "[\"%s\"]".formatted(word));
        // The admin patch hides the second profile, so only the public profile should match below.
        call(patch("/admin/profile/" + hidden.id()), art, "{\"publicProfile\": false}")
                .andExpect(jsonPath("$.publicProfile").value(false));

        // The uppercased word inside a longer sentence still matches, and only the public profile
        // is returned.
        call(post("/profile-ids-by-interests"), art, "{\"stringsToCheck\": [\"A new item on %s and more\"]}".formatted(word.toUpperCase()))
                .andExpect(jsonPath("$", contains(art.id().toString())));
        // The word with a letter added in front matches nothing, so a partial word is not enough.
        call(post("/profile-ids-by-interests"), art, "{\"stringsToCheck\": [\"x%s\"]}".formatted(word))
                .andExpect(jsonPath("$", hasSize(0)));
    }

    @Test
    void addPatchAndRemoveProjectOnSeveralProfiles() throws Exception {
        User first = newUser();
        User second = newUser();
        createProfile(first, "[]");
        createProfile(second, "[]");
        UUID projectId = UUID.randomUUID();
        // The template values, in order, are the two user ids, the project id, the display name
        // and the root project id.
        String add = """
                {"userIds": ["%s", "%s"], "project": {"projectId": "%s", "displayName": "%s", "rootProjectId": "%s", "wpLead": false}}""";

        call(post("/profiles/project"), first, add.formatted(first.id(), second.id(), projectId, "Page", projectId))
                .andExpect(jsonPath("$", hasSize(2)));
        // Adding the same project again replaces it rather than adding a second one.
        call(post("/profiles/project"), first, add.formatted(first.id(), second.id(), projectId, "Renamed", projectId))
                .andExpect(jsonPath("$[0].projects", hasSize(1)))
                .andExpect(jsonPath("$[0].projects[0].displayName").value("Renamed"));

        // The patch names only the first profile, so the second keeps wpLead false.
        call(patch("/profiles/projects"), first,
                "{\"userIds\": [\"%s\"], \"projectIdIds\": [\"%s\"], \"wpLead\": true}".formatted(first.id(), projectId))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].projects[0].wpLead").value(true));
        call(get("/profiles/" + second.id()), first, null).andExpect(jsonPath("$.projects[0].wpLead").value(false));

        // The removal names only the first profile, so the second still holds the project.
        call(delete("/profiles/project"), first, "{\"userIds\": [\"%s\"], \"projectId\": \"%s\"}".formatted(first.id(), projectId))
                .andExpect(jsonPath("$[0].projects", hasSize(0)));
        call(get("/profiles/" + second.id()), first, null).andExpect(jsonPath("$.projects", hasSize(1)));
    }

    @Test
    void endorseAndWithdrawAnotherUsersExpertise() throws Exception {
        User owner = newUser();
        User endorser = newUser();
        String profile = createProfile(owner, "[]");
        createProfile(endorser, "[]");
        // The expertise id is read from the create response and used to build the confirm path.
        String expertiseId = JsonPath.read(profile, "$.expertises[0].id");
        String confirm = "/profiles/%s/expertise/%s/confirm".formatted(owner.id(), expertiseId);

        // The endorser confirms the owner's expertise; the response names both users and the
        // expertise's display name.
        call(post(confirm), endorser, null)
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.endorserId").value(endorser.id().toString()))
                .andExpect(jsonPath("$.endorsedId").value(owner.id().toString()))
                .andExpect(jsonPath("$.expertiseDisplayName").value("Church history"));
        // A repeated endorsement is 409, and endorsing one's own expertise is 400.
        call(post(confirm), endorser, null).andExpect(status().isConflict());
        call(post(confirm), owner, null).andExpect(status().isBadRequest());
        // The expertise must belong to the profile named in the path.
        call(post("/profiles/%s/expertise/%s/confirm".formatted(endorser.id(), expertiseId)), newUser(), null)
                .andExpect(status().isNotFound());
        // The endorsement shows on the owner's profile with a count of 1.
        call(get("/profile"), owner, null)
                .andExpect(jsonPath("$.expertises[0].endorsementCount").value(1))
                .andExpect(jsonPath("$.expertises[0].endorsements[0].endorserId").value(endorser.id().toString()));

        // Withdrawing gives 204, and a second withdrawal is 404. The count drops to 0, while the
        // archive still holds the withdrawn endorsement.
        call(delete(confirm), endorser, null).andExpect(status().isNoContent());
        call(delete(confirm), endorser, null).andExpect(status().isNotFound());
        call(get("/profile"), owner, null).andExpect(jsonPath("$.expertises[0].endorsementCount").value(0));
        assertThat(archivedEndorsementRepository.findAll())
                .anyMatch(a -> a.getEndorserId().equals(endorser.id()));
    }

    @Test
    void updateArchivesRemovedExpertiseWithItsEndorsements() throws Exception {
        User owner = newUser();
        User endorser = newUser();
        String profile = createProfile(owner, "[]");
        createProfile(endorser, "[]");
        String expertiseId = JsonPath.read(profile, "$.expertises[0].id");
        String labelId = JsonPath.read(profile, "$.expertises[0].labelId");
        call(post("/profiles/%s/expertise/%s/confirm".formatted(owner.id(), expertiseId)), endorser, null)
                .andExpect(status().isCreated());

        // Same label: kept with its endorsement, renamed; a new label is added after it.
        UUID newLabel = UUID.randomUUID();
        call(put("/profile"), owner, """
                {"language": "EN", "expertises": [{"labelId": "%s", "displayName": "Renamed"}, {"labelId": "%s", "displayName": "Law"}]}"""
                .formatted(labelId, newLabel))
                .andExpect(jsonPath("$.expertises[0].id").value(expertiseId))
                .andExpect(jsonPath("$.expertises[0].displayName").value("Renamed"))
                .andExpect(jsonPath("$.expertises[0].endorsementCount").value(1))
                .andExpect(jsonPath("$.expertises[1].displayName").value("Law"));

        // This update lists only the new label, so the original expertise is dropped from the
        // profile and archived with its one endorsement.
        call(put("/profile"), owner, "{\"language\": \"EN\", \"expertises\": [{\"labelId\": \"%s\", \"displayName\": \"Law\"}]}"
                .formatted(newLabel))
                .andExpect(jsonPath("$.expertises[*].id", not(hasItem(expertiseId))));
        assertThat(archivedExpertiseRepository.findById(UUID.fromString(expertiseId)))
                .hasValueSatisfying(a -> assertThat(a.getEndorsementCount()).isEqualTo(1));
    }

    @Test
    void downloadLogs() throws Exception {
        // The logs endpoint answers with an attachment under a fixed filename.
        call(get("/user-profile/diagnostics/download-logs"), newUser(), null)
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"user-profile-dm.log\""));
    }
}
