/*
 * Passes each user and order request of OrderApi straight to OrderService and returns its String
 * unchanged. The controller adds no logic: the paths, header binding and response type come from
 * OrderApi, and what each answer holds comes from the service. The headers map reaches the service
 * as OrderApi binds it.
 */
package com.brisavio.itserr.marketplace.echo.dm.controller;

import com.brisavio.itserr.marketplace.echo.dm.api.OrderApi;
import com.brisavio.itserr.marketplace.echo.dm.service.OrderService;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class OrderController implements OrderApi {

	/**
	 * Injected through the Lombok-generated constructor. The shown implementation,
	 * EchoOrderService, answers every call with a JSON echo of its arguments.
	 */
	private final OrderService orderService;

	@Override
	public String findAllUsers(final Map<String, String> headers) {
		return orderService.findAllUsers(headers);
	}

	@Override
	public String deleteAllUsers(final Map<String, String> headers) {
		return orderService.deleteAllUsers(headers);
	}

	@Override
	public String findUserByUserId(final String userId, final Map<String, String> headers) {
		return orderService.findUserByUserId(userId, headers);
	}

	@Override
	public String deleteUserByUserId(final String userId, final Map<String, String> headers) {
		return orderService.deleteUserByUserId(userId, headers);
	}

	@Override
	public String findAllOrdersByUserId(final String userId, final Map<String, String> headers) {
		return orderService.findAllOrdersByUserId(userId, headers);
	}

	@Override
	public String deleteAllOrdersByUserId(final String userId, final Map<String, String> headers) {
		return orderService.deleteAllOrdersByUserId(userId, headers);
	}

	/**
	 * Both path ids are passed userId first, then orderId, matching the service signature.
	 */
	@Override
	public String findOrderByUserIdAndOrderId(final String userId, final String orderId,
			final Map<String, String> headers) {
		return orderService.findOrderByUserIdAndOrderId(userId, orderId, headers);
	}

	@Override
	public String deleteOrderByUserIdAndOrderId(final String userId, final String orderId,
			final Map<String, String> headers) {
		return orderService.deleteOrderByUserIdAndOrderId(userId, orderId, headers);
	}
}
