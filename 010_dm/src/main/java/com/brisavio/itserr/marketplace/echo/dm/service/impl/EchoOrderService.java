/*
 * Implements OrderService without any store. Every operation calls echo with its own name and
 * whichever path ids it takes, and echo serialises them with the headers through the injected
 * ObjectMapper. No state is kept between calls, so a delete changes nothing and a later find
 * answers just as before.
 */
package com.brisavio.itserr.marketplace.echo.dm.service.impl;

import com.brisavio.itserr.marketplace.echo.dm.service.OrderService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * An echo: each call answers with a JSON document of what it received, e.g.
 * {"operation":"findUserByUserId","userId":"42","headers":{...}}.
 */
@Service
@RequiredArgsConstructor
public class EchoOrderService implements OrderService {

	/**
	 * Injected mapper, so the JSON text follows whatever settings this mapper carries.
	 */
	private final ObjectMapper objectMapper;

	@Override
	public String findAllUsers(final Map<String, String> headers) {
		// Operations without path ids pass null for both, so their JSON holds only operation and
		// headers.
		return echo("findAllUsers", null, null, headers);
	}

	@Override
	public String deleteAllUsers(final Map<String, String> headers) {
		return echo("deleteAllUsers", null, null, headers);
	}

	@Override
	public String findUserByUserId(final String userId, final Map<String, String> headers) {
		return echo("findUserByUserId", userId, null, headers);
	}

	@Override
	public String deleteUserByUserId(final String userId, final Map<String, String> headers) {
		return echo("deleteUserByUserId", userId, null, headers);
	}

	@Override
	public String findAllOrdersByUserId(final String userId, final Map<String, String> headers) {
		return echo("findAllOrdersByUserId", userId, null, headers);
	}

	@Override
	public String deleteAllOrdersByUserId(final String userId, final Map<String, String> headers) {
		return echo("deleteAllOrdersByUserId", userId, null, headers);
	}

	@Override
	public String findOrderByUserIdAndOrderId(final String userId, final String orderId,
			final Map<String, String> headers) {
		return echo("findOrderByUserIdAndOrderId", userId, orderId, headers);
	}

	@Override
	public String deleteOrderByUserIdAndOrderId(final String userId, final String orderId,
			final Map<String, String> headers) {
		return echo("deleteOrderByUserIdAndOrderId", userId, orderId, headers);
	}

	/**
	 * Path ids that the operation does not take are left out of the document.
	 */
	private String echo(final String operation, final String userId, final String orderId,
			final Map<String, String> headers) {
		// A LinkedHashMap keeps insertion order, so keys come out as operation, userId, orderId,
		// headers. For example, findOrderByUserIdAndOrderId("u-1", "o-2", h) gives
		// {"operation":"findOrderByUserIdAndOrderId","userId":"u-1","orderId":"o-2","headers":{...}}.
		final Map<String, Object> received = new LinkedHashMap<>();
		received.put("operation", operation);
		// A null id is left out rather than written as null; the test relies on this when it
		// checks that $.userId does not exist.
		if (userId != null) {
			received.put("userId", userId);
		}
		if (orderId != null) {
			received.put("orderId", orderId);
		}
		// Headers are put in for every operation, even when the map is empty.
		received.put("headers", headers);
		try {
			return objectMapper.writeValueAsString(received);
		} catch (final JsonProcessingException e) {
			// Wrapped as an unchecked exception so the OrderService methods need not declare
			// JsonProcessingException; it propagates to the caller.
			throw new IllegalStateException(e);
		}
	}
}
