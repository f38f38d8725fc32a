/*
 * Boots the whole application on a random port against a WireMock server and a GreenMail SMTP
 * server, both started once when the class loads so their ports exist before
 * @DynamicPropertySource points base URLs, the token URI and the mail port at them. Before each
 * test, WireMock is reset and the mailbox emptied, and stubs are laid for the service token,
 * notification creation, templates, user profiles and the internal lookup. The tests then drive
 * the HTTP API and the websocket and check the mails received, the pushed messages and the
 * requests WireMock recorded.
 */
package com.brisavio.itserr.marketplace.notification.bs;

import static com.github.tomakehurst.wiremock.client.WireMock.aResponse;
import static com.github.tomakehurst.wiremock.client.WireMock.delete;
import static com.github.tomakehurst.wiremock.client.WireMock.deleteRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.getRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.patch;
import static com.github.tomakehurst.wiremock.client.WireMock.post;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathMatching;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;
import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * notification-bs over HTTP and its websocket, with WireMock standing in for notification-dm,
 * user-profile-dm and the sign-in service's token endpoint, and a GreenMail SMTP server.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "core.web.security.jwt.jwks-uri=")
class NotificationBsApplicationTest {

    /**
     * Static and shared by every test, so a stub added in one test stays until resetAll runs in
     * stubs().
     */
    private static final WireMockServer WIRE_MOCK = new WireMockServer(WireMockConfiguration.options().dynamicPort());
    /**
     * Port 0 with dynamicPort lets GreenMail bind any free port; properties() reads the bound port
     * back.
     */
    private static final GreenMail GREEN_MAIL = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
    /**
     * Random on each run; Alice is addressed by UUID, while Bob is addressed by e-mail and his
     * UUID appears only in the profile stub.
     */
    private static final UUID ALICE = UUID.randomUUID();
    private static final UUID BOB = UUID.randomUUID();

    static {
        // Started in the static initializer, before the Spring context evaluates the suppliers
        // below that read the servers' ports.
        WIRE_MOCK.start();
        GREEN_MAIL.start();
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // Both data managers point at the one WireMock server, and the stubs tell them apart by
        // path.
        registry.add("notification-dm.base-url", WIRE_MOCK::baseUrl);
        registry.add("user-profile-dm.base-url", WIRE_MOCK::baseUrl);
        // Service calls get their token here, and the stub hands out service-token, which the
        // websocket test later expects as the bearer.
        registry.add("core.web.security.service-token.token-uri", () -> WIRE_MOCK.baseUrl() + "/auth/token");
        registry.add("spring.mail.port", () -> GREEN_MAIL.getSmtp().getPort());
    }

    @AfterAll
    static void stop() {
        WIRE_MOCK.stop();
        GREEN_MAIL.stop();
    }

    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate restTemplate;

    /**
     * Runs before each test and rebuilds every stub from scratch.
     */
    @BeforeEach
    void stubs() throws Exception {
        // Clears the stubs and the request journal together, so a stub added by one test or a
        // request it recorded cannot affect a later test or a later verify.
        WIRE_MOCK.resetAll();
        // Mail left over from an earlier test would break the hasSize(1) check.
        GREEN_MAIL.purgeEmailFromAllMailboxes();
        WIRE_MOCK.stubFor(post("/auth/token").willReturn(okJson("{\"access_token\": \"service-token\", \"expires_in\": 3600}")));
        WIRE_MOCK.stubFor(post("/notification/notifications").willReturn(aResponse().withStatus(201)
                .withHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE).withBody("""
                        [{"id": "%s", "user": "%s", "type": "institutional-page-approved", "referencedId": "p-1",
                          "placeholderValues": {"name": "Atlas"}, "read": false, "archived": false},
                         {"id": "%s", "user": "bob@example.org", "type": "institutional-page-approved", "referencedId": "p-1",
                          "placeholderValues": {"name": "Atlas"}, "read": false, "archived": false}]
                        """.formatted(UUID.randomUUID(), ALICE, UUID.randomUUID()))));
        // Only an EN template exists, although Alice's profile language is it, and the test still
        // expects the English text 'The project Atlas has been approved'.
        WIRE_MOCK.stubFor(get("/notification/notifications/templates/institutional-page-approved").willReturn(okJson("""
                [{"type": "institutional-page-approved", "languageCode": "EN", "text": "The project {{name}} has been approved"}]
                """)));
        // In the body, {{name}} receives the receiver's name and {{message}} the rendered
        // notification text, giving 'Dear Alice Doe, The project Atlas has been approved'.
        WIRE_MOCK.stubFor(get("/notification/notifications/templates/email").willReturn(okJson("""
                [{"languageCode": "EN", "subjectText": "Notification", "bodyText": "Dear {{name}}, {{message}}"}]
                """)));
        WIRE_MOCK.stubFor(post("/profiles-by-token-infos").willReturn(okJson("""
                [{"id": "%s", "email": "alice@example.org", "preferredUsername": "alice", "firstName": "Alice",
                  "lastName": "Doe", "language": "it", "emailConsent": true},
                 {"id": "%s", "email": "bob@example.org", "preferredUsername": "bob", "firstName": "Bob",
                  "lastName": "Roe", "language": "en", "emailConsent": false}]
                """.formatted(ALICE, BOB))));
        // Every internal lookup id gets the same rendered notification, with creationTime
        // 2025-04-06T10:15:30Z, which the websocket test expects back unchanged.
        WIRE_MOCK.stubFor(get(urlPathMatching("/notification/internal/notifications/.*")).willReturn(okJson("""
                {"id": "%s", "type": "institutional-page-approved", "referencedId": "p-1",
                 "message": "The project Atlas has been approved", "creationTime": "2025-04-06T10:15:30Z"}
                """.formatted(UUID.randomUUID()))));
    }

    /**
     * Posts the same create request each time, for Alice by UUID and Bob by e-mail, with no bearer
     * token and no Accept-Language, and returns the raw body.
     */
    private String create() {
        return restTemplate.postForEntity("/notification/notifications", new HttpEntity<>("""
                {"users": ["%s", "bob@example.org"], "type": "institutional-page-approved", "referencedId": "p-1",
                 "placeholderValues": {"name": "Atlas"}}
                """.formatted(ALICE), jsonHeaders()), String.class).getBody();
    }

    /**
     * Sets the content type only; tests that need a caller add the bearer token themselves.
     */
    private static HttpHeaders jsonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    @Test
    void aNotificationIsStoredAndEMailedToTheReceiversWhoConsent() throws Exception {
        String created = create();

        // Bob's address comes back as the receiver of the second stored row.
        assertThat(created).contains("bob@example.org");
        // Waits up to 5000 ms for at least one mail instead of reading the mailbox straight away.
        assertThat(GREEN_MAIL.waitForIncomingEmail(5000, 1)).isTrue();
        MimeMessage[] messages = GREEN_MAIL.getReceivedMessages();
        // Exactly one mail, because Bob's profile has emailConsent false.
        assertThat(messages).hasSize(1);
        assertThat(messages[0].getAllRecipients()[0].toString()).isEqualTo("alice@example.org");
        // The expected subject follows the notification type, not the 'Notification' subjectText
        // of the e-mail template stub.
        assertThat(messages[0].getSubject()).isEqualTo("Institutional Page Approved");
        assertThat(GreenMailUtil.getBody(messages[0])).isEqualTo("Dear Alice Doe, The project Atlas has been approved");
        // A body with only users ["a"] and type "t" is expected to be answered with 400.
        assertThat(restTemplate.postForEntity("/notification/notifications",
                new HttpEntity<>("{\"users\": [\"a\"], \"type\": \"t\"}", jsonHeaders()), String.class).getStatusCode())
                .isEqualTo(HttpStatus.BAD_REQUEST);
    }

    @Test
    void aReceiverWithAnOpenWebsocketGetsTheNewNotificationPushed() throws Exception {
        // Hands payloads from the websocket client's thread to the test thread, which can then
        // wait on poll.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
        // The handshake carries the JWT as the second Sec-WebSocket-Protocol entry, after the
        // literal jwt.
        headers.setSecWebSocketProtocol(List.of("jwt", CoreMockJwtUtils.generateTestJwtToken(ALICE)));
        // The session's language, which the verify below expects to see on the internal lookup.
        headers.add(HttpHeaders.ACCEPT_LANGUAGE, "it");
        // get waits up to 5 seconds for the handshake to finish, so the session is open before
        // create runs.
        WebSocketSession session = new StandardWebSocketClient().execute(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession s, TextMessage message) {
                received.add(message.getPayload());
            }
        }, headers, URI.create("ws://127.0.0.1:%d/notification/notifications-ws".formatted(port))).get(5, TimeUnit.SECONDS);

        // Must follow the open session; a notification created before the handshake would have no
        // session to be pushed to.
        create();

        // poll returns null after 10 seconds without a message, and the contains check then fails.
        String pushed = received.poll(10, TimeUnit.SECONDS);
        session.close();
        // The DTO pattern writes the zero offset as Z, so the lookup's timestamp arrives in the
        // same text it was stubbed with.
        assertThat(pushed).contains("\"message\":\"The project Atlas has been approved\"")
                .contains("\"creationTime\":\"2025-04-06T10:15:30Z\"");
        // The lookup ran with the service token from the /auth/token stub rather than Alice's JWT,
        // and with Accept-Language it from her handshake.
        WIRE_MOCK.verify(getRequestedFor(urlPathMatching("/notification/internal/notifications/.*"))
                .withHeader(HttpHeaders.AUTHORIZATION, equalTo("Bearer service-token"))
                .withHeader(HttpHeaders.ACCEPT_LANGUAGE, equalTo("it")));

        WebSocketHttpHeaders badToken = new WebSocketHttpHeaders();
        // A subprotocol value that is not a JWT is expected to fail the handshake, so the future's
        // get throws.
        badToken.setSecWebSocketProtocol(List.of("jwt", "not-a-token"));
        assertThatThrownBy(() -> new StandardWebSocketClient().execute(new TextWebSocketHandler(), badToken,
                URI.create("ws://127.0.0.1:%d/notification/notifications-ws".formatted(port))).get(5, TimeUnit.SECONDS))
                .isNotNull();
    }

    @Test
    void patchAndDeleteGoToTheDataManagerAsTheCaller() {
        String token = CoreMockJwtUtils.generateTestJwtToken(ALICE);
        UUID id = UUID.randomUUID();
        // A 404 from the data manager checks that the status reaches the caller unchanged rather
        // than as a server error.
        WIRE_MOCK.stubFor(patch(urlPathEqualTo("/notification/notifications/" + id)).willReturn(aResponse().withStatus(404)));
        WIRE_MOCK.stubFor(delete(urlPathEqualTo("/notification/notifications/" + id)).willReturn(aResponse().withStatus(204)));
        HttpHeaders headers = jsonHeaders();
        headers.setBearerAuth(token);

        assertThat(restTemplate.exchange("/notification/notifications/" + id, HttpMethod.PATCH,
                new HttpEntity<>("{\"read\": true}", headers), String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(restTemplate.exchange("/notification/notifications/" + id, HttpMethod.DELETE,
                new HttpEntity<>(headers), String.class).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // The delete reached notification-dm with Alice's own token, not the service token.
        WIRE_MOCK.verify(deleteRequestedFor(urlPathEqualTo("/notification/notifications/" + id))
                .withHeader(HttpHeaders.AUTHORIZATION, equalTo("Bearer " + token)));
    }
}
