/*
 * Starts the whole application on a random port and checks it end to end. REST calls go through
 * MockMvc and must answer with the echo JSON. The WebSocket endpoint must echo text messages for a
 * client that sends a bearer token and refuse one that sends none. The log download must answer
 * 200.
 */
package com.brisavio.itserr.marketplace.echo.dm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.test.security.jwt.CoreMockJwtUtils;

import java.net.URI;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpHeaders;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * RANDOM_PORT starts a real server, which the WebSocket tests need, while MockMvc serves the REST
 * calls without going through the network.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "core.web.security.jwt.jwks-uri=")
@AutoConfigureMockMvc
class EchoDmApplicationTest {

	@Autowired
	MockMvc mockMvc;

	/**
	 * The port the server picked; the WebSocket URIs are built from it.
	 */
	@LocalServerPort
	int port;

	@Test
	void restCallsAnswerWithWhatWasSent() throws Exception {
		// Checks that a request header reaches the echo under headers, and that userId is absent
		// for an operation without path ids.
		mockMvc.perform(get("/users").header("x-trace", "t-1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.operation").value("findAllUsers"))
				.andExpect(jsonPath("$.userId").doesNotExist())
				.andExpect(jsonPath("$.headers.x-trace").value("t-1"));
		mockMvc.perform(delete("/users/u-1")).andExpect(jsonPath("$.operation").value("deleteUserByUserId"))
				.andExpect(jsonPath("$.userId").value("u-1"));
		// Only the operation name is checked here; neither this call nor the delete above asserts
		// a status.
		mockMvc.perform(get("/users/u-1/orders")).andExpect(jsonPath("$.operation").value("findAllOrdersByUserId"));
		// Both ids must come back, u-1 as userId and o-2 as orderId.
		mockMvc.perform(delete("/users/u-1/orders/o-2")).andExpect(status().isOk())
				.andExpect(jsonPath("$.operation").value("deleteOrderByUserIdAndOrderId"))
				.andExpect(jsonPath("$.userId").value("u-1")).andExpect(jsonPath("$.orderId").value("o-2"));
	}

	@Test
	void websocketEchoesMessagesOfSignedInUser() throws Exception {
		// Answers arrive on a client thread, so a blocking queue hands them to the test thread;
		// poll with a timeout waits for each one.
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
		// A token for a random user id. Without it the handshake is refused, as the last WebSocket
		// test shows.
		headers.add(HttpHeaders.AUTHORIZATION, "Bearer " + CoreMockJwtUtils.generateTestJwtToken(UUID.randomUUID()));
		final WebSocketSession session = new StandardWebSocketClient().execute(new TextWebSocketHandler() {
			@Override
			protected void handleTextMessage(final WebSocketSession session, final TextMessage message) {
				received.add(message.getPayload());
			}
		}, headers, URI.create("ws://127.0.0.1:%d/notifications/ws".formatted(port))).get(10, TimeUnit.SECONDS);

		session.sendMessage(new TextMessage("hello"));
		session.sendMessage(new TextMessage("again"));
		// Order is checked too: hello must come back before again.
		assertThat(received.poll(10, TimeUnit.SECONDS)).isEqualTo("hello");
		assertThat(received.poll(10, TimeUnit.SECONDS)).isEqualTo("again");
		session.close();
	}

	@Test
	void websocketWithoutTokenIsRefused() {
		// Expects the failed handshake's exception message to contain 200.
		assertThatThrownBy(() -> new StandardWebSocketClient().execute(new TextWebSocketHandler(),
				new WebSocketHttpHeaders(), URI.create("ws://127.0.0.1:%d/notifications/ws".formatted(port)))
				.get(10, TimeUnit.SECONDS)).hasMessageContaining("200");
	}

	@Test
	void downloadsLogFile() throws Exception {
		// Only the status is checked, not the file content.
		mockMvc.perform(get("/echo/diagnostics/download-logs")).andExpect(status().isOk());
	}
}
