/*
 * Integration test that boots the whole service, sends requests through MockMvc as a signed-in
 * test user, and checks both the HTTP answers and what leaves the service. The data manager,
 * profile, workspace and catalog services all answer from one WireMock server. Messages go to real
 * RabbitMQ streams named with a random run id and are deleted after the run. Notifications are
 * checked in two ways: spies on both producers capture what the service hands over, and a stream
 * consumer records what actually arrives. The page() fixture gives every stubbed page the same
 * leader, member and folder, and most assertions rely on that.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.binaryEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.equalToJson;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.matchingJsonPath;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.patch;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.put;
import static com.github.tomakehurst.wiremock.client.WireMock.putRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.enums.OperationType;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.InstitutionalPageProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.messaging.consumer.handler.ConsumerMessageHandler;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.github.tomakehurst.wiremock.client.MappingBuilder;
import com.rabbitmq.stream.Environment;

import io.cloudevents.CloudEvent;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The service's jobs through its controllers, with institutional-page-dm, the user profile
 * services, the workspace and the catalog stood in by WireMock and the messages going to the local
 * RabbitMQ (streams of this run only).
 */
@SpringBootTest(properties = "core.web.security.jwt.jwks-uri=")
@AutoConfigureMockMvc
class InstitutionalPageBsTest implements WireMockServerTest {

    /**
     * Random per run, so streams from other runs are never read. deleteStreams removes this run's
     * streams by this suffix.
     */
    static final String RUN = UUID.randomUUID().toString();
    static final String PAGES = "/institutional-page/institutional-pages";
    /**
     * USER is the caller in the token that perform sends. LEAD and MEMBER are the leader and
     * member of every page() fixture. MODERATOR is the only holder of the moderator role.
     */
    static final UUID USER = UUID.randomUUID();
    static final UUID LEAD = UUID.randomUUID();
    static final UUID MEMBER = UUID.randomUUID();
    static final UUID INVITED = UUID.randomUUID();
    static final UUID MODERATOR = UUID.randomUUID();
    /**
     * The workspace folder of every fixture page. It is also the folder returned when a page is
     * created.
     */
    static final UUID FOLDER = UUID.randomUUID();
    /**
     * Filled by the consumer of the notification stream. It is static so that the Recorder bean
     * and nextNotification share it.
     */
    static final BlockingQueue<CloudEvent> NOTIFICATIONS = new LinkedBlockingQueue<>();
    /**
     * Set by standIns before each test so that deleteStreams, a static method, can reach the
     * stream environment.
     */
    static Environment streams;

    /**
     * Test-only configuration that adds the recording handler bean to the context.
     */
    @TestConfiguration
    static class Recorder {
        @Bean
        ConsumerMessageHandler notificationRecorder() {
            return NOTIFICATIONS::add;
        }
    }

    /**
     * Runs before the context starts, so the clients and streams are configured for WireMock and
     * for this run.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // All five clients point at the same WireMock port, so stubs can tell the services apart
        // only by path.
        for (String url : List.of("institutional-page-dm", "user-profile-dm", "user-profile-bs", "workspace-bs", "catalog-bs")) {
            registry.add(url + ".base-url", () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
        }
        // a list is bound from one source whole: the producers of application.yml are named again
        registry.add("messaging.streams[0].name", () -> "test-ip-resources-" + RUN);
        registry.add("messaging.streams[0].producer.name", () -> "institutional-page-resource-producer");
        registry.add("messaging.streams[1].name", () -> "test-ip-notifications-" + RUN);
        registry.add("messaging.streams[1].producer.name", () -> "institutional-page-notification-producer");
        // Stream 2 is the notification stream again, read by a consumer named for this run. Offset
        // FIRST replays events published before the consumer attached, so nextNotification has to
        // skip events of other pages.
        registry.add("messaging.streams[2].name", () -> "test-ip-notifications-" + RUN);
        registry.add("messaging.streams[2].consumer.name", () -> "test-" + RUN);
        registry.add("messaging.streams[2].consumer.handler-bean-name", () -> "notificationRecorder");
        registry.add("messaging.streams[2].consumer.offset-strategy", () -> "FIRST");
    }

    @Autowired
    MockMvc mockMvc;

    /**
     * Spies keep the real producers sending while capturing their arguments. Spring resets them
     * after each test, so verify counts cover a single test.
     */
    @MockitoSpyBean
    NotificationProducer notificationProducer;

    @MockitoSpyBean
    InstitutionalPageProducer institutionalPageProducer;

    @BeforeEach
    void standIns(@Autowired Environment environment) {
        // Saved for deleteStreams. The profile stub below renders one entry per id in the request
        // body through the response-template transformer, so any member list resolves: ids [a, b]
        // give user-a and user-b.
        streams = environment;
        // user-profile-dm: a profile ("user-<id>") for each id asked for
        stub(post(urlPathEqualTo("/profiles-by-ids")), okJson("""
                {"content":[{{#each (jsonPath request.body '$.ids') as |id|}}{{#unless @first}},{{/unless}}\
                {"id":"{{id}}","preferredUsername":"user-{{id}}"}{{/each}}],"page":{"size":10,"number":0,"totalElements":1,"totalPages":1}}\
                """).withTransformers("response-template"));
        // Matches only roleName ip-m, so moderator lookups return MODERATOR only while the
        // configured moderator role has that name.
        stub(get(urlPathEqualTo("/profiles-by-role")).withQueryParam("roleName", equalTo("ip-m")),
                okJson("[{\"id\":\"%s\"}]".formatted(MODERATOR)));
        // Default catalog answer is an empty page, so pages list no publications unless a test
        // adds a narrower stub.
        stub(get(urlPathEqualTo("/catalog/items")), okJson("{\"content\":[],\"page\":{\"size\":1,\"number\":0,\"totalElements\":0,\"totalPages\":0}}"));
    }

    @AfterAll
    static void deleteStreams() {
        streams.deleteStream("test-ip-resources-" + RUN);
        streams.deleteStream("test-ip-notifications-" + RUN);
    }

    /**
     * Creation path: workspace id, new folder FOLDER, image upload and public link, then the data
     * manager call, which must carry both the folder id and the link.
     */
    @Test
    void createsPageWithImageInANewWorkspaceFolderAndNotifiesTheModerators() throws Exception {
        UUID page = UUID.randomUUID();
        UUID workspace = UUID.randomUUID();
        UUID document = UUID.randomUUID();
        byte[] image = {1, 2, 3};
        // The stored image name is the folder hash in hex followed by the original file name.
        // hashCode can be negative, so -1, for example, gives ffffffff_logo.png.
        String imageName = Integer.toHexString(FOLDER.hashCode()) + "_logo.png";
        stub(get("/workspace"), okJson("{\"id\":\"%s\"}".formatted(workspace)));
        // Folder creation answers 201 with the bare id as its body, which WorkspaceRepository
        // parses into FOLDER.
        stub(post("/workspace/folders/%s/folders".formatted(workspace)), aResponse().withStatus(201).withBody(FOLDER.toString()));
        stub(post("/workspace/folders/%s/documents".formatted(FOLDER)), okJson("{\"id\":\"%s\"}".formatted(document)));
        stub(put(urlPathEqualTo("/workspace/documents/%s/content".formatted(document))), okJson("{\"id\":\"%s\"}".formatted(document)));
        stub(get("/workspace/documents/%s/publiclink".formatted(document)), okJson("{\"publicLink\":\"http://workspace/public/1\"}"));
        // The data manager answers a Draft page, and the service resolves its maintainer LEAD and
        // member MEMBER into profiles for the response.
        stub(post(urlPathEqualTo(PAGES)), okJson(page(page, "Draft")));

        // Multipart request with the page as a JSON part named institutionalPageDto and the image
        // as imageFile.
        perform(MockMvcRequestBuilders.multipart(PAGES)
                .file(new MockMultipartFile("institutionalPageDto", "", MediaType.APPLICATION_JSON_VALUE, """
                        {"name":"Tools","published":true,"category":"tool","abstractContent":"About",
                         "copyright":{"text":"Us","year":2025},"imageMetadata":{"name":"logo.png"}}""".getBytes()))
                .file(new MockMultipartFile("imageFile", "logo.png", MediaType.IMAGE_PNG_VALUE, image)))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.maintainer.preferredUsername").value("user-" + LEAD))
                .andExpect(jsonPath("$.members[0].id").value(MEMBER.toString()));

        // Checks that the upload carried the derived file name and exactly the three image bytes.
        wireMockServer().verify(putRequestedFor(urlPathEqualTo("/workspace/documents/%s/content".formatted(document)))
                .withQueryParam("fileName", equalTo(imageName)).withRequestBody(binaryEqualTo(image)));
        wireMockServer().verify(postRequestedFor(urlPathEqualTo(PAGES))
                .withRequestBody(matchingJsonPath("$.workspaceFolderId", equalTo(FOLDER.toString())))
                .withRequestBody(matchingJsonPath("$.imageUrl", equalTo("http://workspace/public/1"))));
        // Read from the real stream: the created notification is keyed by the page id, typed
        // institutional-page.created, and addressed first to the moderator.
        CloudEvent created = nextNotification(page);
        assertThat(created.getType()).isEqualTo("institutional-page.created");
        assertThat(CloudEventUtil.getObjectMapper().readTree(created.getData().toBytes()).at("/additionalData/notifyUserIds/0").asText())
                .isEqualTo(MODERATOR.toString());
    }

    /**
     * Read paths resolve ids into profiles and attach each page's publications from the catalog.
     */
    @Test
    void readsListsSearchesAndWalksPagesWithTheirProfilesAndPublications() throws Exception {
        UUID page = UUID.randomUUID();
        // Narrower than the default catalog stub because it matches only this page's id, so only
        // this page gets the publication Paper.
        stub(get(urlPathEqualTo("/catalog/items")).withQueryParam("institutionalPageIds", equalTo(page.toString())),
                okJson("{\"content\":[{\"id\":\"%s\",\"title\":\"Paper\",\"status\":\"approved\",\"institutionalPage\":{\"id\":\"%s\"}}],\"page\":{\"size\":1,\"number\":0,\"totalElements\":1,\"totalPages\":1}}"
                        .formatted(UUID.randomUUID(), page)));
        stub(get(urlPathEqualTo(PAGES)), okJson(pageOf(page(page, "Approved"))));
        stub(post(urlPathEqualTo(PAGES + "/search")), okJson(pageOf(page(page, "Approved"))));
        stub(get(urlPathEqualTo(PAGES + "/" + page + "/hierarchy")), okJson(pageOf(page(page, "Approved"))));
        // A single-page read asks the data manager for the LATEST view.
        stubView(page, "LATEST", okJson(page(page, "Approved")));

        // List answer: lead ids become profiles, publications come from the catalog, and paging is
        // relayed with its totals.
        perform(MockMvcRequestBuilders.get(PAGES)).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].wpLeads[0].preferredUsername").value("user-" + LEAD))
                .andExpect(jsonPath("$.content[0].publications[0].title").value("Paper"))
                .andExpect(jsonPath("$.page.totalElements").value(1));
        // The single-page read passes the catalog status through as the text approved.
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page)).andExpect(status().isOk())
                .andExpect(jsonPath("$.publications[0].status").value("approved"));
        perform(MockMvcRequestBuilders.post(PAGES + "/search").contentType(MediaType.APPLICATION_JSON).content("{\"searchText\":\"Page\"}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.content[0].id").value(page.toString()));
        // The hierarchy answer resolves members into profiles too, here MEMBER.
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page + "/hierarchy")).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].members[0].preferredUsername").value("user-" + MEMBER));
    }

    /**
     * Data manager errors come back with the same status: 404 for a missing page and 401 for the
     * list.
     */
    @Test
    void dataManagerStatusesAreMappedForPlainCalls() throws Exception {
        UUID missing = UUID.randomUUID();
        stubView(missing, "LATEST", aResponse().withStatus(404));
        stub(get(urlPathEqualTo(PAGES)), aResponse().withStatus(401));

        perform(MockMvcRequestBuilders.get(PAGES + "/" + missing)).andExpect(status().isNotFound());
        perform(MockMvcRequestBuilders.get(PAGES)).andExpect(status().isUnauthorized());
    }

    /**
     * The caller receives the data manager's Pending answer, while the entity stream gets the
     * APPROVED view, so consumers see only approved versions.
     */
    @Test
    void updateNotifiesLeadsAndMembersAndRepublishesTheApprovedVersion() throws Exception {
        UUID page = UUID.randomUUID();
        stub(put(urlPathEqualTo(PAGES + "/" + page)), okJson(page(page, "Pending")));
        stubView(page, "APPROVED", okJson(page(page, "Approved")));

        perform(MockMvcRequestBuilders.multipart(PAGES + "/" + page).file(new MockMultipartFile("institutionalPageDto", "",
                MediaType.APPLICATION_JSON_VALUE, """
                        {"name":"Tools","category":"tool","abstractContent":"About","maintainer":"%s",
                         "copyright":{"text":"Us","year":2025}}""".formatted(LEAD).getBytes()))
                .with(request -> {
                    // multipart() builds a POST, but this endpoint takes PUT, so the method is
                    // switched before sending.
                    request.setMethod("PUT");
                    return request;
                }))
                .andExpect(status().isOk()).andExpect(jsonPath("$.moderationStatus").value("Pending"));

        ArgumentCaptor<MessagingEventDto> updated = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishInstitutionalPageUpdatedNotification(updated.capture());
        // containsExactly also fixes the order: leads first, then members.
        assertThat(notifyUserIds(updated.getValue())).containsExactly(LEAD, MEMBER);
        ArgumentCaptor<OutputInstitutionalPageDto> event = ArgumentCaptor.forClass(OutputInstitutionalPageDto.class);
        verify(institutionalPageProducer).publishUpdateEvent(event.capture());
        assertThat(event.getValue().getModerationStatus()).isEqualTo("Approved");
    }

    /**
     * The caller may delete, so the deletion counts as approved. It goes out as a status change to
     * LEAD and removes the page from the entity stream, and no plain deleted notification is sent.
     */
    @Test
    void deleteByADeleterIsAnApprovedDeletionThatRemovesTheApprovedPage() throws Exception {
        UUID page = UUID.randomUUID();
        stubView(page, "APPROVED", okJson(page(page, "Approved")));
        stub(delete(urlPathEqualTo(PAGES + "/" + page)), okJson(page(page, "Approved")));
        // roles/delete answers whether the caller may delete.
        stub(get("/institutional-page/roles/delete"), okJson("true"));

        perform(MockMvcRequestBuilders.delete(PAGES + "/" + page)).andExpect(status().isNoContent());

        ArgumentCaptor<MessagingEventDto<InstitutionalPageStatusChangeNotificationData>> statusChange = captor();
        verify(notificationProducer).publishInstitutionalPageStatusChangeNotification(statusChange.capture());
        InstitutionalPageStatusChangeNotificationData data = statusChange.getValue().getAdditionalData();
        assertThat(data.getOperationType()).isEqualTo(OperationType.DELETE);
        assertThat(data.getApproved()).isTrue();
        assertThat(data.getNotifyUserIds()).containsExactly(LEAD);
        verify(institutionalPageProducer).publishDeleteEvent(any());
        verify(notificationProducer, never()).publishInstitutionalPageDeletedNotification(any());
    }

    /**
     * The page has no approved version (404) and the caller has no delete right. Moderators get a
     * deleted notification, and the entity stream hears nothing because it never held this page.
     */
    @Test
    void deletingAPageThatWasNeverApprovedNotifiesModeratorsAndPublishesNoEntityEvent() throws Exception {
        UUID page = UUID.randomUUID();
        stubView(page, "APPROVED", aResponse().withStatus(404));
        stub(delete(urlPathEqualTo(PAGES + "/" + page)), okJson(page(page, "Draft")));
        stub(get("/institutional-page/roles/delete"), okJson("false"));

        perform(MockMvcRequestBuilders.delete(PAGES + "/" + page)).andExpect(status().isNoContent());

        ArgumentCaptor<MessagingEventDto> deleted = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishInstitutionalPageDeletedNotification(deleted.capture());
        assertThat(notifyUserIds(deleted.getValue())).containsExactly(MODERATOR);
        verify(institutionalPageProducer, never()).publishUpdateEvent(any());
        verify(institutionalPageProducer, never()).publishDeleteEvent(any());
    }

    /**
     * A failure other than 404 while looking up the approved version is passed on with its status
     * and message body. The DELETE is never sent, because the lookup comes first.
     */
    @Test
    void anotherErrorOfTheApprovedVersionLookupIsRelayedAndNothingIsDeleted() throws Exception {
        UUID page = UUID.randomUUID();
        // The body uses the service's error shape (messages, details, url), which the test expects
        // to be passed through.
        stubView(page, "APPROVED", aResponse().withStatus(503).withHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
                .withBody("{\"messages\":[\"down\"],\"details\":[],\"url\":\"x\"}"));

        perform(MockMvcRequestBuilders.delete(PAGES + "/" + page))
                .andExpect(status().isServiceUnavailable()).andExpect(jsonPath("$.messages[0]").value("down"));
        wireMockServer().verify(0, deleteRequestedFor(urlPathEqualTo(PAGES + "/" + page)));
    }

    /**
     * The folder listing takes the folder id from the ORIGINAL view and hides the page image,
     * named with the folder hash prefix, leaving only report.pdf.
     */
    @Test
    void listsTheFolderContentWithoutTheInternalImages() throws Exception {
        UUID page = UUID.randomUUID();
        stubView(page, "ORIGINAL", okJson(page(page, "Draft")));
        stub(get(urlPathEqualTo("/workspace/folders/%s/children".formatted(FOLDER))).withQueryParam("pageNo", equalTo("0")),
                okJson("[{\"id\":\"a\",\"name\":\"%s_logo.png\"},{\"id\":\"b\",\"name\":\"report.pdf\",\"isFolder\":false}]"
                        .formatted(Integer.toHexString(FOLDER.hashCode()))));

        // pageNumber 0 reaches the workspace as pageNo 0, which the children stub requires.
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page + "/folder-content").param("pageNumber", "0").param("pageSize", "10"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.length()").value(1))
                .andExpect(jsonPath("$[0].name").value("report.pdf"));
    }

    /**
     * Moderation and publication requests reach the moderators, request-update relays the lock
     * answer as OutputRequestUpdateDto fields, and cancel-update answers 204. None of these
     * republishes the page.
     */
    @Test
    void moderationAndPublicationRequestsNotifyModeratorsAndTheUpdateLockIsRelayed() throws Exception {
        UUID page = UUID.randomUUID();
        stub(put(urlPathEqualTo(PAGES + "/" + page + "/request-moderation")), okJson(page(page, "Pending")));
        stub(put(urlPathEqualTo(PAGES + "/" + page + "/request-publication")), okJson(page(page, "Pending")));
        stub(put(urlPathEqualTo(PAGES + "/" + page + "/request-update")), okJson("{\"updateLockObtained\":true,\"updateLockedBy\":\"%s\"}".formatted(USER)));
        stub(put(PAGES + "/" + page + "/cancel-update"), aResponse().withStatus(204));
        stubView(page, "APPROVED", aResponse().withStatus(404));

        perform(MockMvcRequestBuilders.put(PAGES + "/" + page + "/request-moderation")).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.put(PAGES + "/" + page + "/request-publication")).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.put(PAGES + "/" + page + "/request-update")).andExpect(status().isOk())
                .andExpect(jsonPath("$.updateLockObtained").value(true)).andExpect(jsonPath("$.updateLockedBy").value(USER.toString()));
        // cancel-update has an exact-URL stub answering 204, which is passed on as 204.
        perform(MockMvcRequestBuilders.put(PAGES + "/" + page + "/cancel-update")).andExpect(status().isNoContent());

        ArgumentCaptor<MessagingEventDto> request = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishInstitutionalPageModerationRequestNotification(request.capture());
        assertThat(notifyUserIds(request.getValue())).containsExactly(MODERATOR);
        verify(notificationProducer).publishInstitutionalPagePublicationRequestNotification(any());
        verify(institutionalPageProducer, never()).publishUpdateEvent(any());
    }

    /**
     * Two PATCH stubs are split by the approved flag in the body. Approval answers operationType
     * create, which OperationType.ofLabel reads as CREATE, so a create event is published.
     * Rejection publishes no entity event.
     */
    @Test
    void moderatorQueueApprovalPublishesTheEntityEventOfItsOperationAndRejectionNone() throws Exception {
        UUID page = UUID.randomUUID();
        String moderation = PAGES + "/moderation";
        stub(get(urlPathEqualTo(moderation)), okJson(pageOf(page(page, "Pending"))));
        stub(post(urlPathEqualTo(moderation + "/search")), okJson(pageOf(page(page, "Pending"))));
        stub(get(urlPathEqualTo(moderation + "/" + page)), okJson(page(page, "Pending")));
        stub(patch(urlPathEqualTo(moderation + "/" + page)).withRequestBody(matchingJsonPath("$.approved", equalTo("true"))),
                okJson("{\"operationType\":\"create\",\"institutionalPage\":%s}".formatted(page(page, "Approved"))));
        stub(patch(urlPathEqualTo(moderation + "/" + page)).withRequestBody(matchingJsonPath("$.approved", equalTo("false"))),
                okJson("{\"operationType\":\"update\",\"institutionalPage\":%s}".formatted(page(page, "Rejected"))));

        // The moderation queue's list, search and single read are relayed from the data manager's
        // moderation endpoints.
        perform(MockMvcRequestBuilders.get(moderation)).andExpect(status().isOk()).andExpect(jsonPath("$.content[0].id").value(page.toString()));
        perform(MockMvcRequestBuilders.post(moderation + "/search").contentType(MediaType.APPLICATION_JSON).content("{\"moderationStatus\":\"Pending\"}"))
                .andExpect(status().isOk());
        perform(MockMvcRequestBuilders.get(moderation + "/" + page)).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.patch(moderation + "/" + page).contentType(MediaType.APPLICATION_JSON).content("{\"approved\":true}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.moderationStatus").value("Approved"));
        verify(institutionalPageProducer).publishCreateEvent(any());

        perform(MockMvcRequestBuilders.patch(moderation + "/" + page).contentType(MediaType.APPLICATION_JSON)
                .content("{\"approved\":false,\"message\":\"No\"}")).andExpect(status().isOk());
        ArgumentCaptor<MessagingEventDto<InstitutionalPageStatusChangeNotificationData>> statusChange = captor();
        // Both decisions send a status change, hence times(2). getValue returns the last capture,
        // which is the rejection, with UPDATE and addressed to LEAD.
        verify(notificationProducer, org.mockito.Mockito.times(2)).publishInstitutionalPageStatusChangeNotification(statusChange.capture());
        assertThat(statusChange.getValue().getAdditionalData().getOperationType()).isEqualTo(OperationType.UPDATE);
        assertThat(statusChange.getValue().getAdditionalData().getNotifyUserIds()).containsExactly(LEAD);
        verify(institutionalPageProducer, never()).publishUpdateEvent(any());
    }

    /**
     * Published reads are relayed from the data manager, and the admin publish republishes
     * published pages as create events. One stubbed page gives one event carrying its id.
     */
    @Test
    void readsThePublishedPagesAndRepublishesThemAll() throws Exception {
        UUID page = UUID.randomUUID();
        stub(get(urlPathEqualTo(PAGES + "/published")), okJson(pageOf(page(page, "Approved"))));
        stub(get(urlPathEqualTo(PAGES + "/published/" + page)), okJson(page(page, "Approved")));
        stub(post(urlPathEqualTo(PAGES + "/published/search")), okJson(pageOf(page(page, "Approved"))));

        perform(MockMvcRequestBuilders.get(PAGES + "/published")).andExpect(status().isOk()).andExpect(jsonPath("$.content[0].id").value(page.toString()));
        perform(MockMvcRequestBuilders.get(PAGES + "/published/" + page)).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.post(PAGES + "/published/search").contentType(MediaType.APPLICATION_JSON).content("{}"))
                .andExpect(status().isOk());
        // The admin publish endpoint answers 204 with an empty body.
        perform(MockMvcRequestBuilders.post("/admin/institutional-pages/publish")).andExpect(status().isNoContent());

        ArgumentCaptor<OutputInstitutionalPageDto> created = ArgumentCaptor.forClass(OutputInstitutionalPageDto.class);
        verify(institutionalPageProducer).publishCreateEvent(created.capture());
        assertThat(created.getValue().getId()).isEqualTo(page);
    }

    /**
     * Inviting shares FOLDER with the invited user's preferred username. Cancelling unshares it,
     * and the folder id the workspace returns is written back to the page through the folders
     * endpoint.
     */
    @Test
    void invitationsShareTheFolderWithTheInvitedAndCancellingUnsharesIt() throws Exception {
        UUID page = UUID.randomUUID();
        UUID newFolder = UUID.randomUUID();
        String pending = "{\"invitations\":[{\"userId\":\"%s\",\"institutionalPage\":%s,\"wpLeader\":false}],\"joinRequests\":[]}"
                .formatted(INVITED, page(page, "Approved"));
        stub(post(urlPathEqualTo(PAGES + "/" + page + "/members/requests/invitations")), okJson(pending));
        stub(get(urlPathEqualTo(PAGES + "/" + page + "/members/requests")), okJson(pending));
        stub(get(urlPathEqualTo(PAGES + "/members/requests")), okJson(pending));
        stub(delete(urlPathEqualTo(PAGES + "/" + page + "/members/requests/invitations/" + INVITED)),
                okJson("{\"invitations\":[],\"joinRequests\":[]}"));
        stubView(page, "ORIGINAL", okJson(page(page, "Approved")));
        stub(post("/workspace/folders/%s/share-users".formatted(FOLDER)), aResponse().withStatus(200));
        // The unshare answer is a new folder id, which the service then stores on the page.
        stub(delete("/workspace/folders/%s/share-users".formatted(FOLDER)), aResponse().withBody(newFolder.toString()));
        stub(put(urlPathEqualTo(PAGES + "/" + page + "/folders/" + newFolder)), okJson(page(page, "Approved")));

        perform(MockMvcRequestBuilders.post(PAGES + "/" + page + "/members/requests/invitations").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userIds\":[\"%s\"],\"wpLeader\":false}".formatted(INVITED)))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.invitations[0].user.preferredUsername").value("user-" + INVITED));
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page + "/members/requests")).andExpect(status().isOk())
                .andExpect(jsonPath("$.invitations[0].institutionalPage.id").value(page.toString()));
        perform(MockMvcRequestBuilders.get(PAGES + "/members/requests")).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.delete(PAGES + "/" + page + "/members/requests/invitations/" + INVITED))
                .andExpect(status().isOk()).andExpect(jsonPath("$.invitations.length()").value(0));

        // The share and unshare bodies differ: the first is an object holding a users list, the
        // second a bare list.
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/workspace/folders/%s/share-users".formatted(FOLDER)))
                .withRequestBody(equalToJson("{\"users\":[\"user-%s\"]}".formatted(INVITED))));
        wireMockServer().verify(deleteRequestedFor(urlPathEqualTo("/workspace/folders/%s/share-users".formatted(FOLDER)))
                .withRequestBody(equalToJson("[\"user-%s\"]".formatted(INVITED))));
        wireMockServer().verify(putRequestedFor(urlPathEqualTo(PAGES + "/" + page + "/folders/" + newFolder)));
        ArgumentCaptor<MessagingEventDto> invitation = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishMemberInvitationNotification(invitation.capture());
        assertThat(notifyUserIds(invitation.getValue())).containsExactly(INVITED);
        verify(notificationProducer).publishMemberInvitationDeletedNotification(any());
    }

    /**
     * The narrower stub answers no profile for this id, so the profile check fails with 404 before
     * any invitation reaches the data manager.
     */
    @Test
    void invitingAUserWithoutProfileIsNotFoundAndInvitesNobody() throws Exception {
        UUID page = UUID.randomUUID();
        UUID unknown = UUID.randomUUID();
        // Matches only when the first requested id is the unknown one, so other profile lookups
        // still use the echoing stub.
        stub(post(urlPathEqualTo("/profiles-by-ids")).withRequestBody(matchingJsonPath("$.ids[0]", equalTo(unknown.toString()))),
                okJson("{\"content\":[],\"page\":{\"size\":1,\"number\":0,\"totalElements\":0,\"totalPages\":0}}"));

        perform(MockMvcRequestBuilders.post(PAGES + "/" + page + "/members/requests/invitations").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userIds\":[\"%s\"],\"wpLeader\":false}".formatted(unknown)))
                .andExpect(status().isNotFound());
        wireMockServer().verify(0, postRequestedFor(urlPathEqualTo(PAGES + "/" + page + "/members/requests/invitations")));
    }

    /**
     * Submitting notifies LEAD. Approving notifies the requester, republishes the page and shares
     * FOLDER with the requester. Cancelling is checked only for its 200.
     */
    @Test
    void joinRequestsAreSubmittedCancelledAndApprovedWithTheFolderShared() throws Exception {
        UUID page = UUID.randomUUID();
        String join = PAGES + "/" + page + "/members/requests/join";
        String pending = "{\"invitations\":[],\"joinRequests\":[{\"userId\":\"%s\",\"institutionalPage\":%s,\"message\":\"Hi\"}]}"
                .formatted(INVITED, page(page, "Approved"));
        stub(post(urlPathEqualTo(join)), okJson(pending));
        stub(delete(urlPathEqualTo(join)), okJson("{\"invitations\":[],\"joinRequests\":[]}"));
        stub(patch(urlPathEqualTo(join)), okJson("{\"invitations\":[],\"joinRequests\":[]}"));
        stubView(page, "APPROVED", okJson(page(page, "Approved")));
        stubView(page, "ORIGINAL", okJson(page(page, "Approved")));
        stub(post("/workspace/folders/%s/share-users".formatted(FOLDER)), aResponse().withStatus(200));

        perform(MockMvcRequestBuilders.post(join).contentType(MediaType.APPLICATION_JSON).content("{\"message\":\"Hi\"}"))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.joinRequests[0].message").value("Hi"));
        perform(MockMvcRequestBuilders.delete(join)).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.patch(join).contentType(MediaType.APPLICATION_JSON)
                .content("{\"userIds\":[\"%s\"],\"approved\":true}".formatted(INVITED))).andExpect(status().isOk());

        ArgumentCaptor<MessagingEventDto> submitted = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishJoinRequestNotification(submitted.capture());
        assertThat(notifyUserIds(submitted.getValue())).containsExactly(LEAD);
        ArgumentCaptor<MessagingEventDto> approved = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishJoinRequestStatusChangeNotification(approved.capture());
        assertThat(notifyUserIds(approved.getValue())).containsExactly(INVITED);
        verify(institutionalPageProducer).publishUpdateEvent(any());
        wireMockServer().verify(postRequestedFor(urlPathEqualTo("/workspace/folders/%s/share-users".formatted(FOLDER)))
                .withRequestBody(equalToJson("{\"users\":[\"user-%s\"]}".formatted(INVITED))));
    }

    /**
     * Only the root is expected to be republished, and the single verified call shows the Draft
     * child was not.
     */
    @Test
    void removingAWpLeaderRepublishesTheApprovedHierarchyWithoutHim() throws Exception {
        UUID root = UUID.randomUUID();
        UUID child = UUID.randomUUID();
        stubView(root, "ORIGINAL", okJson(page(root, "Approved")));
        // The hierarchy holds the Approved root and a Draft child.
        stub(get(urlPathEqualTo(PAGES + "/" + root + "/hierarchy")), okJson(pageOf(page(root, "Approved"), page(child, "Draft"))));
        stub(delete(urlPathEqualTo(PAGES + "/" + root + "/members/membership")), okJson(page(root, "Approved")));

        perform(MockMvcRequestBuilders.delete(PAGES + "/" + root + "/members/membership").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userId\":\"%s\"}".formatted(LEAD))).andExpect(status().isOk());

        ArgumentCaptor<MessagingEventDto> removal = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishMembershipRemovalNotification(removal.capture());
        assertThat(notifyUserIds(removal.getValue())).containsExactly(LEAD);
        ArgumentCaptor<OutputInstitutionalPageDto> updated = ArgumentCaptor.forClass(OutputInstitutionalPageDto.class);
        verify(institutionalPageProducer).publishUpdateEvent(updated.capture());
        assertThat(updated.getValue().getId()).isEqualTo(root);
        // The data manager's answer still lists LEAD, so an empty leader list shows the service
        // removed the leader from the event itself.
        assertThat(updated.getValue().getWpLeads()).isEmpty();
    }

    /**
     * Promotion notifies MEMBER with the root page id, which page() sets equal to the page id. The
     * members hierarchy resolves both the user and the root page.
     */
    @Test
    void promotingAMemberNotifiesHimAndTheHierarchyOfMembersIsListed() throws Exception {
        UUID page = UUID.randomUUID();
        stub(patch(urlPathEqualTo(PAGES + "/" + page + "/members/membership")), okJson(page(page, "Draft")));
        stub(get(urlPathEqualTo(PAGES + "/" + page + "/hierarchy")), okJson(pageOf(page(page, "Draft"))));
        stub(get(urlPathEqualTo(PAGES + "/" + page + "/members/hierarchy")), okJson(pageOf("""
                {"userId":"%s","rootInstitutionalPage":%s,"institutionalPages":[{"institutionalPage":%s,"wpLead":false}]}"""
                .formatted(MEMBER, page(page, "Draft"), page(page, "Draft")))));

        perform(MockMvcRequestBuilders.patch(PAGES + "/" + page + "/members/membership").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userId\":\"%s\",\"wpLeader\":true}".formatted(MEMBER))).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page + "/members/hierarchy")).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].user.preferredUsername").value("user-" + MEMBER))
                .andExpect(jsonPath("$.content[0].rootInstitutionalPage.id").value(page.toString()));

        ArgumentCaptor<MessagingEventDto> change = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishMembershipChangeNotification(change.capture());
        assertThat(notifyUserIds(change.getValue())).containsExactly(MEMBER);
        // The root id is checked through a JSON map, so the test needs no accessor of the data
        // class.
        assertThat(CloudEventUtil.getObjectMapper().convertValue(change.getValue().getAdditionalData(), Map.class))
                .containsEntry("rootInstitutionalPageId", page.toString());
    }

    /**
     * Checks that lastModifiedBy is resolved into a profile, even inside the hierarchy's root
     * page.
     */
    @Test
    void theHierarchyOfMembersNamesThePagesLastEditor() throws Exception {
        UUID page = UUID.randomUUID();
        // Inserts lastModifiedBy before the paragraphs key by plain text replacement, since page()
        // has no such field.
        String edited = page(page, "Draft").replace("\"paragraphs\"", "\"lastModifiedBy\":\"%s\",\"paragraphs\"".formatted(MODERATOR));
        stub(get(urlPathEqualTo(PAGES + "/" + page + "/members/hierarchy")), okJson(pageOf("""
                {"userId":"%s","rootInstitutionalPage":%s,"institutionalPages":[{"institutionalPage":%s,"wpLead":false}]}"""
                .formatted(MEMBER, edited, edited))));

        // The editor id becomes a profile through the echoing profile stub.
        perform(MockMvcRequestBuilders.get(PAGES + "/" + page + "/members/hierarchy")).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[0].rootInstitutionalPage.lastModifiedBy.preferredUsername").value("user-" + MODERATOR));
    }

    /**
     * Adding, updating and removing a paragraph each send their own notification. With no approved
     * version (404), the deletion goes to the moderators.
     */
    @Test
    void paragraphsAreAddedUpdatedAndRemovedWithTheirNotifications() throws Exception {
        UUID page = UUID.randomUUID();
        UUID paragraph = UUID.randomUUID();
        // Replaces the empty paragraphs array of page() with a single paragraph.
        String withParagraph = page(page, "Draft").replace("\"paragraphs\":[]",
                "\"paragraphs\":[{\"id\":\"%s\",\"title\":\"Outcomes\"}]".formatted(paragraph));
        // Adding at position 0 requires the position query parameter on the data manager call.
        stub(post(urlPathEqualTo(PAGES + "/" + page + "/paragraphs")).withQueryParam("position", equalTo("0")), okJson(withParagraph));
        stub(put(urlPathEqualTo(PAGES + "/" + page + "/paragraphs/" + paragraph)), okJson(withParagraph));
        stubView(page, "LATEST", okJson(withParagraph));
        stub(delete(urlPathEqualTo(PAGES + "/" + page + "/paragraphs/" + paragraph)), okJson(page(page, "Draft")));
        stubView(page, "APPROVED", aResponse().withStatus(404));

        perform(MockMvcRequestBuilders.post(PAGES + "/" + page + "/paragraphs").param("position", "0")
                .contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Outcomes\"}"))
                .andExpect(status().isCreated()).andExpect(jsonPath("$.paragraphs[0].title").value("Outcomes"));
        perform(MockMvcRequestBuilders.put(PAGES + "/" + page + "/paragraphs/" + paragraph)
                .contentType(MediaType.APPLICATION_JSON).content("{\"title\":\"Results\"}")).andExpect(status().isOk());
        perform(MockMvcRequestBuilders.delete(PAGES + "/" + page + "/paragraphs/" + paragraph))
                .andExpect(status().isOk()).andExpect(jsonPath("$.paragraphs.length()").value(0));

        verify(notificationProducer).publishParagraphCreatedNotification(any());
        verify(notificationProducer).publishParagraphUpdatedNotification(any());
        ArgumentCaptor<MessagingEventDto> deleted = ArgumentCaptor.forClass(MessagingEventDto.class);
        verify(notificationProducer).publishParagraphDeletedNotification(deleted.capture());
        assertThat(notifyUserIds(deleted.getValue())).containsExactly(MODERATOR);
    }

    /**
     * Only checks that the log download answers 200.
     */
    @Test
    void downloadsTheLogFile() throws Exception {
        perform(MockMvcRequestBuilders.get("/institutional-page/diagnostics/download-logs"))
                .andExpect(status().isOk());
    }

    /**
     * Every request carries a bearer token for USER, so the service sees the same caller in all
     * tests.
     */
    ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request.header(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(
                CoreMockJwtUtils.User.builder().id(USER.toString()).firstName("Alice").lastName("Doe")
                        .email("alice@example.org").preferredUsername("alice").build())));
    }

    /**
     * Registers on the shared WireMock server. WireMock prefers the most recently added matching
     * stub, which lets a test's own stubs override those from standIns.
     */
    void stub(MappingBuilder request, com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder response) {
        wireMockServer().stubFor(request.willReturn(response));
    }

    /**
     * Single-page read of the data manager for one view (LATEST, APPROVED or ORIGINAL), told apart
     * by the view query parameter.
     */
    void stubView(UUID page, String view, com.github.tomakehurst.wiremock.client.ResponseDefinitionBuilder response) {
        stub(get(urlPathEqualTo(PAGES + "/" + page)).withQueryParam("view", equalTo(view)), response);
    }

    /**
     * ArgumentCaptor.forClass cannot express MessagingEventDto<X>, so the raw captor is cast to
     * the generic type the call site needs.
     */
    @SuppressWarnings("unchecked")
    static <T> ArgumentCaptor<T> captor() {
        return (ArgumentCaptor<T>) ArgumentCaptor.forClass(MessagingEventDto.class);
    }

    /**
     * Reads notifyUserIds through the JSON mapper, so it works for any data class. A missing or
     * non-list field gives an empty list, which makes containsExactly fail and show the real
     * content.
     */
    static List<UUID> notifyUserIds(MessagingEventDto<?> notification) {
        return CloudEventUtil.getObjectMapper().convertValue(notification.getAdditionalData(), Map.class)
                .get("notifyUserIds") instanceof List<?> ids ? ids.stream().map(id -> UUID.fromString(id.toString())).toList() : List.of();
    }

    static CloudEvent nextNotification(UUID page) throws InterruptedException {
        // Waits up to 20 seconds for each event and skips events keyed by other pages, such as
        // those replayed from earlier tests. Twenty seconds without an event end the loop in an
        // AssertionError.
        for (CloudEvent event = NOTIFICATIONS.poll(20, TimeUnit.SECONDS); event != null; event = NOTIFICATIONS.poll(20, TimeUnit.SECONDS)) {
            if (page.toString().equals(CloudEventUtil.getKey(event))) {
                return event;
            }
        }
        throw new AssertionError("No notification of " + page);
    }


    /** A page as institutional-page-dm answers it, led by LEAD (its maintainer) with MEMBER. */
    static String page(UUID id, String moderationStatus) {
        // Each fixture page is its own root, since rootInstitutionalPageId repeats the id.
        // paragraphs is an empty array that tests replace by text.
        return """
                {"id":"%s","name":"Page","workspaceFolderId":"%s","rootInstitutionalPageId":"%s","category":"project",
                 "published":true,"moderationStatus":"%s","wpLeads":["%s"],"members":["%s"],"maintainer":"%s",
                 "paragraphs":[],"creationTime":"2026-01-01T00:00:00Z","updateTime":"2026-01-02T00:00:00Z"}"""
                .formatted(id, FOLDER, id, moderationStatus, LEAD, MEMBER, LEAD);
    }

    /**
     * Wraps fixtures in one page of results whose totalElements is their count, so two pages give
     * 2.
     */
    static String pageOf(String... content) {
        return "{\"content\":[%s],\"page\":{\"size\":10,\"number\":0,\"totalElements\":%d,\"totalPages\":1}}"
                .formatted(String.join(",", content), content.length);
    }
}
