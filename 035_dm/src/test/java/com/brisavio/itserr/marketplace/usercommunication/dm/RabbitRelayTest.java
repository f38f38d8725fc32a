/*
 * Runs one chat message end to end under the RABBIT messaging type with the STOMP relay. A direct
 * conversation is opened over REST, bob listens on the relayed conversation topic, and alice sends
 * over STOMP. The test then polls REST until the stored copy appears. Connecting, subscribing,
 * sending, tokens and the retry loop all come from the static helpers of UserCommunicationDmTest,
 * so tokens are signed with its secret and timeouts follow its WAIT_SECONDS.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm;

import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.WAIT_SECONDS;
import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.connect;
import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.send;
import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.subscribe;
import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.token;
import static com.brisavio.itserr.marketplace.usercommunication.dm.UserCommunicationDmTest.waitFor;
import static org.assertj.core.api.Assertions.assertThat;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.messaging.simp.stomp.StompSession;

/**
 * Chat messages stored through the AMQP queues of the local RabbitMQ (messaging type RABBIT) and
 * broadcast through the STOMP broker relay to its rabbitmq_stomp plugin (destination prefix uc.).
 * The user profile service is not there: its lookups fail and are only logged.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "core.web.security.jwt.jwks-uri=",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/user_communication_dm_test",
        "core.web.security.service-token.token-uri=http://127.0.0.1:1/auth/token",
        "user-communication.dm.user-profile-dm.base-url=http://127.0.0.1:1",
        "user-communication.dm.messaging.type=RABBIT",
        "user-communication.dm.messaging.rabbit.chat.exchange=user-communication-dm-test",
        "user-communication.dm.messaging.rabbit.chat.chat-queue=user-communication-dm-test-chat",
        "user-communication.dm.messaging.rabbit.chat.user-notification-queue=user-communication-dm-test-notification",
        "user-communication.dm.web-socket.enable-broker-relay=true"})
class RabbitRelayTest {

    // Random server port, used to build the WebSocket URL for each connection.
    @LocalServerPort
    private int port;
    @Autowired
    private TestRestTemplate rest;

    @Test
    void messagesTravelThroughRabbitQueuesAndTheStompRelay() throws Exception {
        // Fresh users on each run, so earlier data in the shared database cannot match them.
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        // Alice opens the conversation, and $.id in the reply gives the id used in every
        // destination below.
        UUID conversationId = UUID.fromString(JsonPath.read(rest.postForObject("/user-communication/conversations/direct",
                new HttpEntity<>(Map.of("user2Id", bob), headers(alice)), String.class), "$.id"));

        // Bob subscribes before alice even connects, so no broadcast can come before someone
        // listens; subscribe already pauses while the server registers it.
        StompSession bobSession = connect(port, bob, "Bob", true);
        // The uc. prefix is part of the topic name on the relay, unlike the plain
        // /topic/conversation-<id> of the simple-broker tests.
        BlockingQueue<Map<String, Object>> bobTopic = subscribe(bobSession, "/topic/uc.conversation-" + conversationId);
        StompSession aliceSession = connect(port, alice, "Alice", true);
        send(aliceSession, "/app/conversation/" + conversationId, "over rabbit");
        // Live delivery through the relay. The stored copy can come later, because storing goes
        // through the chat queue listener.
        assertThat(bobTopic.poll(WAIT_SECONDS, TimeUnit.SECONDS)).containsEntry("content", "over rabbit");

        // Returning null while nothing is stored makes waitFor retry for about ten seconds;
        // containsExactly then also proves the message was stored once.
        assertThat(waitFor(() -> {
            List<String> stored = JsonPath.read(rest.exchange("/user-communication/conversations/" + conversationId + "/messages",
                    HttpMethod.GET, new HttpEntity<>(headers(bob)), String.class).getBody(), "$.content[*].content");
            return stored.isEmpty() ? null : stored;
        })).containsExactly("over rabbit");
        // Alice's session is closed before bob's; both were opened in this test.
        aliceSession.disconnect();
        bobSession.disconnect();
    }

    // Both users share the given name User; passing true adds the Member role claim.
    private static HttpHeaders headers(UUID user) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token(user, "User", true));
        return headers;
    }
}
