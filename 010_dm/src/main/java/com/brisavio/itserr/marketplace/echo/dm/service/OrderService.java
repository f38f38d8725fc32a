/*
 * Defines the service layer behind the order endpoints, with one method per route, each taking the
 * path ids and the full header map and returning the response body as a String.
 */
package com.brisavio.itserr.marketplace.echo.dm.service;

import java.util.Map;

public interface OrderService {

	String findAllUsers(Map<String, String> headers);

	String deleteAllUsers(Map<String, String> headers);

	String findUserByUserId(String userId, Map<String, String> headers);

	String deleteUserByUserId(String userId, Map<String, String> headers);

	String findAllOrdersByUserId(String userId, Map<String, String> headers);

	String deleteAllOrdersByUserId(String userId, Map<String, String> headers);

	String findOrderByUserIdAndOrderId(String userId, String orderId, Map<String, String> headers);

	String deleteOrderByUserIdAndOrderId(String userId, String orderId, Map<String, String> headers);
}
