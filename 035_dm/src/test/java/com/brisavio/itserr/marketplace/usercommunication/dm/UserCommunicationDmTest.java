/*
 * Drives the service end to end over HTTP and STOMP with tokens it signs itself. exchange()
 * prefixes every REST path with /user-communication and adds a bearer token and a JSON content
 * type. connect(), subscribe() and send() open STOMP sessions, collect frames into queues and post
 * TEXT messages. Asynchronous results are read by polling those queues with a WAIT_SECONDS
 * timeout, or through waitFor(), which retries a lookup until it yields a value. The mock server
 * starts in a static block so its port is known when the dynamic properties are read, and its
 * stubs are reset before each test.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm;

import static com.github.tomakehurst.wiremock.client.WireMock.equalTo;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.postRequestedFor;
import static com.github.tomakehurst.wiremock.client.WireMock.urlPathEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.github.tomakehurst.wiremock.WireMockServer;
import com.github.tomakehurst.wiremock.client.WireMock;
import com.github.tomakehurst.wiremock.core.WireMockConfiguration;
import com.jayway.jsonpath.JsonPath;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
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
import org.springframework.http.ResponseEntity;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * user-communication-dm through its REST controllers and its STOMP endpoint (simple broker, messages
 * stored through Spring events) on the local PostgreSQL (database user_communication_dm_test), with
 * WireMock standing in for user-profile-dm and the sign-in service's token endpoint. Every test works
 * with fresh random users.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "core.web.security.jwt.jwks-uri=",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/user_communication_dm_test"})
class UserCommunicationDmTest {

    // One mock server for all tests and for the property source; the dynamic port avoids a fixed
    // local port.
    private static final WireMockServer WIRE_MOCK = new WireMockServer(WireMockConfiguration.options().dynamicPort());
    // Signing key for all test tokens. A 36-character UUID string repeated twice gives 72 ASCII
    // bytes, which is 576 bits and above the 256 bits that MACSigner requires for HS256. A new
    // value is drawn each time the class is loaded.
    private static final byte[] SECRET = UUID.randomUUID().toString().repeat(2).getBytes();
    // A single budget for connect timeouts, queue polls and waitFor, which spends it as 100 tries
    // of 100 ms.
    static final long WAIT_SECONDS = 10;

    static {
        // Must run before the Spring context starts, because the dynamic port, and so baseUrl,
        // exists only once the server has started.
        WIRE_MOCK.start();
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // Both the profile lookups and the service-token request go to the mock server. The
        // suppliers are read while the context is built.
        registry.add("user-communication.dm.user-profile-dm.base-url", WIRE_MOCK::baseUrl);
        registry.add("core.web.security.service-token.token-uri", () -> WIRE_MOCK.baseUrl() + "/auth/token");
    }

    @AfterAll
    static void stop() {
        // Stops the mock server after the last test of this class.
        WIRE_MOCK.stop();
    }

    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate rest;

    // JUnit makes a new instance for each test method by default, so each test gets its own three
    // random users.
    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();
    private final UUID carol = UUID.randomUUID();

    @BeforeEach
    void stubs() {
        // Clears stubs and recorded requests, so the verify in the read-state test sees only that
        // test's calls.
        WIRE_MOCK.resetAll();
        // Returns service-token, the access token that profile requests are later expected to
        // carry as their Bearer value.
        WIRE_MOCK.stubFor(WireMock.post("/auth/token").willReturn(okJson("{\"access_token\": \"service-token\", \"expires_in\": 3600}")));
        // Whatever ids are requested, the reply holds only Bob's profile, with his image URL.
        WIRE_MOCK.stubFor(WireMock.post(urlPathEqualTo("/profiles-by-ids")).willReturn(okJson("""
                {"content": [{"id": "%s", "firstName": "Bob", "lastName": "Roe", "imageUrl": "http://img/bob"}],
                 "page": {"size": 10, "number": 0, "totalElements": 1, "totalPages": 1}}""".formatted(bob))));
    }

    // Follows one direct conversation: creation while bob is offline, delivery when he connects,
    // live messages and typing, storage, and presence on disconnect.
    @Test
    void directChatLiveOfflineTypingAndPresence() throws Exception {
        StompSession aliceSession = connect(alice, "Alice", true);
        // Alice's per-user queue: messages addressed to her arrive here as well as on the
        // conversation topic.
        BlockingQueue<Map<String, Object>> aliceMessages = subscribe(aliceSession, "/user/queue/messages");
        // Presence events for all users; later polls expect bob's online event and then his
        // offline event, in that order.
        BlockingQueue<Map<String, Object>> statuses = subscribe(aliceSession, "/topic/user-status");

        // Bob is not connected: the direct conversation is opened, both messages wait for him
        send(aliceSession, "/app/conversation/direct/" + bob, "hello bob");
        // The first send creates the conversation, so its id is found through alice's recent list.
        // While that list is empty, JsonPath throws, which waitFor treats as not yet ready.
        UUID conversationId = UUID.fromString(waitFor(() -> JsonPath.read(
                get(alice, "/conversations/recent/user").getBody(), "$.content[0].id")));
        BlockingQueue<Map<String, Object>> aliceTopic = subscribe(aliceSession, "/topic/conversation-" + conversationId);
        // Typing events use the conversation topic with a --typing suffix.
        BlockingQueue<Map<String, Object>> typing = subscribe(aliceSession, "/topic/conversation-" + conversationId + "--typing");
        send(aliceSession, "/app/conversation/" + conversationId, "are you there?");
        assertThat(aliceTopic.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "are you there?");
        // Bob has read neither message, so both count and the total is 2.
        assertThat(JsonPath.<Integer>read(get(bob, "/conversations/unread/user").getBody(), "$.totalUnreadCount")).isEqualTo(2);

        // Bob connects: he comes online and gets the waiting messages
        StompSession bobSession = connect(bob, "Bob", true);
        // Connecting alone is enough to publish bob's online status to alice's presence
        // subscription.
        assertThat(statuses.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("userId", bob.toString()).containsEntry("online", true);
        // The subscription is made after connecting, yet the two waiting messages are still
        // expected here.
        BlockingQueue<Map<String, Object>> bobMessages = subscribe(bobSession, "/user/queue/messages");
        // They must arrive in sending order: hello bob first, then are you there?.
        assertThat((String) bobMessages.poll(WAIT_SECONDS, TimeUnit.SECONDS).get("content")).startsWith("hello bob");
        assertThat((String) bobMessages.poll(WAIT_SECONDS, TimeUnit.SECONDS).get("content")).startsWith("are you there?");
        // The result is unused. The call acts as an assertion, because waitFor throws if the
        // unread count has not reached 0 within the budget, so delivery over the socket must clear
        // bob's unread state.
        waitFor(() -> JsonPath.<Integer>read(get(bob, "/conversations/unread/user").getBody(), "$.totalUnreadCount") == 0 ? "delivered" : null);

        // Live both ways, and typing
        send(bobSession, "/app/conversation/" + conversationId + "/typing", "...");
        // send() always marks messages as TEXT, so TYPING here shows the server sets the type for
        // the typing destination.
        assertThat(typing.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("messageType", "TYPING").containsEntry("senderId", bob.toString());
        send(bobSession, "/app/conversation/" + conversationId, "hi alice");
        // Bob's reply reaches alice on her per-user queue.
        assertThat(aliceMessages.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "hi alice");
        send(aliceSession, "/app/conversation/" + conversationId, "see you");
        // Alice's answer reaches bob on his per-user queue.
        assertThat(bobMessages.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "see you");

        // stored once the sending transaction commits, just after the live delivery
        assertThat(waitFor(() -> {
            // pageSize=10 leaves room for all four messages. Returning null until the fourth is
            // stored makes waitFor retry, and the order checked is sending order.
            List<String> stored = JsonPath.read(get(bob, "/conversations/" + conversationId + "/messages?pageSize=10").getBody(), "$.content[*].content");
            return stored.size() == 4 ? stored : null;
        })).containsExactly("hello bob", "are you there?", "hi alice", "see you");

        bobSession.disconnect();
        // Disconnecting publishes the matching offline event.
        assertThat(statuses.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("userId", bob.toString()).containsEntry("online", false);
        aliceSession.disconnect();
    }

    // Checks three refusals: a connect without a token, a non-participant on a conversation topic
    // and REST path, and a session without the Member role that tries to subscribe.
    @Test
    void refusesClientsWithoutTokenOrMemberRoleAndForeignConversationSubscriptions() throws Exception {
        // Without a token header the connect future fails, and get wraps the failure, so its cause
        // is what is checked; any exception cause passes.
        assertThatThrownBy(() -> client().connectAsync(url(), new WebSocketHttpHeaders(), new StompHeaders(),
                new StompSessionHandlerAdapter() { }).get(WAIT_SECONDS, TimeUnit.SECONDS)).hasCauseInstanceOf(Exception.class);

        // Carol is not a participant in this conversation.
        UUID conversationId = directConversation(alice, bob);
        StompSession carolSession = connect(carol, "Carol", true);
        BlockingQueue<Map<String, Object>> carolTopic = subscribe(carolSession, "/topic/conversation-" + conversationId);
        StompSession aliceSession = connect(alice, "Alice", true);
        BlockingQueue<Map<String, Object>> aliceTopic = subscribe(aliceSession, "/topic/conversation-" + conversationId);
        send(aliceSession, "/app/conversation/" + conversationId, "private");
        assertThat(aliceTopic.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "private");
        // A short one-second wait, because nothing is expected; a message here would mean carol
        // received a conversation she is not part of.
        assertThat(carolTopic.poll(1, TimeUnit.SECONDS)).isNull();
        // The REST view of the same conversation is refused as well.
        assertThat(get(carol, "/conversations/" + conversationId).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);

        // A token without the Member role connects but may not subscribe
        StompSession noRole = connect(carol, "Carol", false);
        // The subscription is not expected to succeed. waitFor returns only once the server has
        // closed the session, and times out otherwise.
        subscribe(noRole, "/topic/user-status");
        waitFor(() -> noRole.isConnected() ? null : "closed");
        aliceSession.disconnect();
        carolSession.disconnect();
    }

    @Test
    void directReadStateUnreadCountsAndProfiles() throws Exception {
        UUID conversationId = directConversation(alice, bob);
        StompSession aliceSession = connect(alice, "Alice", true);
        BlockingQueue<Map<String, Object>> aliceTopic = subscribe(aliceSession, "/topic/conversation-" + conversationId);
        // Each message is awaited on the topic before the next one is sent, which keeps the three
        // in order; the polled value itself is not checked.
        for (String content : List.of("one", "two", "three")) {
            send(aliceSession, "/app/conversation/" + conversationId, content);
            aliceTopic.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        }
        aliceSession.disconnect();
        // Stored message ids, oldest first, so ids.get(1) is two and ids.get(2) is three.
        List<String> ids = JsonPath.read(get(bob, "/conversations/" + conversationId + "/messages").getBody(), "$.content[*].id");

        String forBob = get(bob, "/conversations/" + conversationId).getBody();
        // Bob has read none of the three messages, and the earliest unread one is the first sent.
        assertThat(JsonPath.<Integer>read(forBob, "$.messageSummary.unreadMessageCount")).isEqualTo(3);
        assertThat(JsonPath.<String>read(forBob, "$.messageSummary.earliestUnreadMessage.content")).isEqualTo("one");
        // Matches the given_name and family_name claims of alice's token: Alice plus Doe.
        assertThat(JsonPath.<String>read(forBob, "$.name")).isEqualTo("Alice Doe");
        // The sender has nothing unread; the other participant's name comes from the profiles
        String forAlice = get(alice, "/conversations/" + conversationId).getBody();
        assertThat(JsonPath.<Integer>read(forAlice, "$.messageSummary.unreadMessageCount")).isZero();
        // The image URL of the stubbed profile for bob.
        assertThat(JsonPath.<String>read(forAlice, "$.receiver.imageUrl")).isEqualTo("http://img/bob");
        // Profile calls must carry the service token that the stubbed /auth/token hands out.
        WIRE_MOCK.verify(postRequestedFor(urlPathEqualTo("/profiles-by-ids")).withHeader(HttpHeaders.AUTHORIZATION, equalTo("Bearer service-token")));

        // Marks messages up to two as read: 3 unread minus one and two leaves 1.
        assertThat(post(bob, "/conversations/" + conversationId + "/read-upto/" + ids.get(1), null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(unread(bob, conversationId)).isEqualTo(1);
        // A user id is not a message of this conversation, and the bulk request is answered with
        // 400.
        assertThat(post(bob, "/conversations/" + conversationId + "/read-bulk", Map.of("ids", List.of(alice))).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        // Marking three as read leaves 0 unread.
        assertThat(post(bob, "/conversations/" + conversationId + "/read-bulk", Map.of("ids", List.of(ids.get(2)))).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(unread(bob, conversationId)).isZero();
        // In alice's view each message has bob as its first read receipt. JsonPath skips messages
        // without receipts, so hasSize(3) confirms none of the three lacks one.
        assertThat(JsonPath.<List<String>>read(get(alice, "/conversations/" + conversationId + "/messages").getBody(), "$.content[*].readReceipts[0].userId"))
                .containsOnly(bob.toString()).hasSize(3);
    }

    @Test
    void groupRolesReadReceiptsSearchMuteLeaveAndStats() throws Exception {
        // Count taken before creation; the later check is relative, so groups that existed before
        // do not matter.
        int groups = JsonPath.read(get(alice, "/conversations/stats").getBody(), "$.groupCount");
        // Containing alice's id makes the name unique, and the search near the end queries by that
        // id.
        String name = "Group " + alice;
        UUID groupId = UUID.fromString(JsonPath.read(post(alice, "/conversations/group?name=" + name, null).getBody(), "$.id"));
        assertThat(JsonPath.<Integer>read(get(alice, "/conversations/stats").getBody(), "$.groupCount")).isEqualTo(groups + 1);
        String path = "/conversations/" + groupId;

        // Bob is not yet a participant.
        assertThat(post(bob, path + "/invite", Map.of("userId", carol)).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        assertThat(post(alice, path + "/invite", Map.of("userId", bob)).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // As a plain member, bob still may not invite.
        assertThat(post(bob, path + "/invite", Map.of("userId", carol)).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        assertThat(post(alice, path + "/promote", Map.of("userId", bob)).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // After promotion to admin, bob may invite.
        assertThat(post(bob, path + "/invite", Map.of("userId", carol)).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // An admin may not remove the owner, but the next line shows an admin may remove a member.
        assertThat(post(bob, path + "/remove", Map.of("userId", alice)).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        assertThat(post(bob, path + "/remove", Map.of("userId", carol)).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // Carol's removal leaves two participants: alice as owner and bob as admin.
        assertThat(JsonPath.<List<String>>read(get(alice, path + "/participants").getBody(), "$[*].role")).containsExactlyInAnyOrder("OWNER", "ADMIN");

        StompSession aliceSession = connect(alice, "Alice", true);
        BlockingQueue<Map<String, Object>> topic = subscribe(aliceSession, "/topic/conversation-" + groupId);
        send(aliceSession, "/app/conversation/" + groupId, "agenda");
        assertThat(topic.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "agenda");
        aliceSession.disconnect();
        // Alice's message is unread for bob, giving 1.
        assertThat(unread(bob, groupId)).isEqualTo(1);
        // Marks the whole conversation as read, without message ids.
        assertThat(post(bob, path + "/read", null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        assertThat(unread(bob, groupId)).isZero();
        // Only the reader, bob, appears; the sender has no receipt on her own message.
        assertThat(JsonPath.<List<String>>read(get(alice, path + "/messages").getBody(), "$.content[0].readReceipts[*].userId")).containsExactly(bob.toString());

        // The query is alice's id, which only this group's name contains, so there is exactly one
        // hit.
        assertThat(JsonPath.<List<String>>read(get(bob, "/conversations/search?query=" + alice).getBody(), "$.conversations.content[*].name")).containsExactly(name);
        // Uses contains rather than containsExactly, so other conversations with a message
        // matching agenda do not fail the check.
        assertThat(JsonPath.<List<String>>read(get(bob, "/conversations/search?query=agenda").getBody(), "$.messages.content[*].conversationName")).contains(name);
        assertThat(post(bob, path + "/mute", Map.of("muted", true)).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // Bob's mute shows on his participant entry, which is selected by his ADMIN role.
        assertThat(JsonPath.<List<Boolean>>read(get(alice, path + "/participants").getBody(), "$[?(@.role == 'ADMIN')].muted")).containsExactly(true);
        assertThat(post(bob, path + "/leave", null).getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
        // Once he has left, bob is refused like any non-participant.
        assertThat(get(bob, path).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        // The group stays in alice's recent list after bob leaves.
        assertThat(JsonPath.<List<String>>read(get(alice, "/conversations/recent/user").getBody(), "$.content[*].name")).contains(name);
    }

    @Test
    void usersPresenceAndLogs() {
        // Setting the status also records carol, with names from her token, and the next lookup
        // reads them back.
        assertThat(exchange(carol, HttpMethod.PUT, "/users/status?online=true", null).getBody()).isEqualTo("Status updated");
        assertThat(JsonPath.<String>read(get(alice, "/users/" + carol).getBody(), "$.firstName")).isEqualTo("Carol");
        assertThat(JsonPath.<List<String>>read(get(alice, "/users/online").getBody(), "$[*].id")).contains(carol.toString());
        exchange(carol, HttpMethod.PUT, "/users/status?online=false", null);
        // Going offline removes carol from the online list.
        assertThat(JsonPath.<List<String>>read(get(alice, "/users/online").getBody(), "$[*].id")).doesNotContain(carol.toString());
        // She still appears in the recent list while offline.
        assertThat(JsonPath.<List<String>>read(get(alice, "/users/recent").getBody(), "$[*].id")).contains(carol.toString());
        // An id that was never seen gives 404.
        assertThat(get(alice, "/users/" + UUID.randomUUID()).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        // With no Authorization header at all, the answer is 401.
        assertThat(rest.exchange("/user-communication/users/status?online=true", HttpMethod.PUT, null, String.class).getStatusCode())
                .isEqualTo(HttpStatus.UNAUTHORIZED);

        // A member token is used here; only a 200 status and a non-empty body are checked.
        ResponseEntity<byte[]> logs = rest.exchange("/user-communication/diagnostics/download-logs", HttpMethod.GET,
                new HttpEntity<>(headers(alice, "Alice", true)), byte[].class);
        assertThat(logs.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(logs.getBody()).isNotEmpty();
    }

    // Opens a direct conversation from user to other and returns its id.
    private UUID directConversation(UUID user, UUID other) {
        return UUID.fromString(JsonPath.read(post(user, "/conversations/direct", Map.of("user2Id", other)).getBody(), "$.id"));
    }

    // The unread count as seen by the given user in that conversation.
    private int unread(UUID user, UUID conversationId) {
        return JsonPath.read(get(user, "/conversations/" + conversationId).getBody(), "$.messageSummary.unreadMessageCount");
    }

    private ResponseEntity<String> get(UUID user, String path) {
        return exchange(user, HttpMethod.GET, path, null);
    }

    private ResponseEntity<String> post(UUID user, String path, Object body) {
        return exchange(user, HttpMethod.POST, path, body);
    }

    // Every REST call goes through here, with a member token named by name(user).
    private ResponseEntity<String> exchange(UUID user, HttpMethod method, String path, Object body) {
        return rest.exchange("/user-communication" + path, method, new HttpEntity<>(body, headers(user, name(user), true)), String.class);
    }

    private String name(UUID user) {
        // Any user who is neither alice nor bob is named Carol.
        return user.equals(alice) ? "Alice" : user.equals(bob) ? "Bob" : "Carol";
    }

    // The JSON content type is set even for requests without a body.
    private HttpHeaders headers(UUID user, String givenName, boolean member) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token(user, givenName, member));
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /** A signed token with the user's names and, when member, the role Member for the audience. */
    static String token(UUID user, String givenName, boolean member) {
        try {
            // The subject is the user id, and the name claim joins the given name with Doe, for
            // example Alice Doe.
            JWTClaimsSet.Builder claims = new JWTClaimsSet.Builder().subject(user.toString())
                    .claim("name", givenName + " Doe").claim("given_name", givenName).claim("family_name", "Doe");
            if (member) {
                // Nests the Member role under the client key user-communication-dm. Leaving it out
                // gives a valid token with no roles, which the refusal test relies on.
                claims.claim("resource_access", Map.of("user-communication-dm", Map.of("roles", List.of("Member"))));
            }
            SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claims.build());
            jwt.sign(new MACSigner(SECRET));
            return jwt.serialize();
        } catch (Exception e) {
            // Wraps the checked signing exception so the helper can be called without a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    private String url() {
        return url(port);
    }

    static String url(int port) {
        // Loopback WebSocket URL for the STOMP endpoint on the given port.
        return "ws://127.0.0.1:" + port + "/user-communication/ws";
    }

    private static WebSocketStompClient client() {
        // A new client for each connection; the Jackson converter sends Map payloads as JSON and
        // decodes incoming frames into Map.
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        client.setMessageConverter(new MappingJackson2MessageConverter());
        return client;
    }

    private StompSession connect(UUID user, String givenName, boolean member) throws Exception {
        return connect(port, user, givenName, member);
    }

    static StompSession connect(int port, UUID user, String givenName, boolean member) throws Exception {
        StompHeaders connectHeaders = new StompHeaders();
        // The token travels as a STOMP CONNECT header named token, not as an HTTP header; a
        // refused connect shows up as a failed future.
        connectHeaders.add("token", token(user, givenName, member));
        return client().connectAsync(url(port), new WebSocketHttpHeaders(), connectHeaders, new StompSessionHandlerAdapter() { })
                .get(WAIT_SECONDS, TimeUnit.SECONDS);
    }

    static BlockingQueue<Map<String, Object>> subscribe(StompSession session, String destination) throws InterruptedException {
        BlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
        session.subscribe(destination, new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                // Tells the converter to decode every frame body into a Map.
                return Map.class;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void handleFrame(StompHeaders headers, Object payload) {
                // Frames arrive on a client thread, and the unbounded queue hands them to the test
                // thread's polls.
                received.add((Map<String, Object>) payload);
            }
        });
        // the subscription is registered asynchronously on the server
        Thread.sleep(300);
        return received;
    }

    static void send(StompSession session, String destination, String content) {
        // Every message is sent as TEXT; the typing test still expects TYPING to come back.
        session.send(destination, Map.of("content", content, "messageType", "TEXT"));
    }

    static <T> T waitFor(java.util.function.Supplier<T> value) throws InterruptedException {
        // WAIT_SECONDS * 10 gives 100 tries with 100 ms pauses, about ten seconds plus the time
        // the lookups themselves take.
        for (int i = 0; i < WAIT_SECONDS * 10; i++) {
            try {
                T result = value.get();
                // A null result means the value is not ready yet.
                if (result != null) {
                    return result;
                }
            } catch (RuntimeException notYet) {
                // retried
            }
            // Pauses between tries, including after a lookup that threw.
            Thread.sleep(100);
        }
        // Reached only when no try produced a value. An AssertionError raised inside the supplier
        // is not a RuntimeException, so it is not caught and ends the wait at once.
        throw new AssertionError("timed out");
    }
}
