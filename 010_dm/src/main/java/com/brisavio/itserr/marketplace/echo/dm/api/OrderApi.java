/*
 * Declares the REST contract for looking up and deleting users and their orders, with paths nested
 * as /users, /users/{userId}, /users/{userId}/orders and /users/{userId}/orders/{orderId}. Each
 * GET and DELETE pair shares a path and differs only by HTTP method. Every method receives all
 * request headers as a map, so an implementation can pass them on to what it calls, and
 * OrderService has the same signatures one to one. Responses are raw Strings declared as JSON, so
 * no body mapping to types happens here.
 */
package com.brisavio.itserr.marketplace.echo.dm.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Orders", description = "The Orders API: it provides endpoints for retrieving Orders.")
@SecurityRequirement(name = "BearerAuth")
public interface OrderApi {

	@Operation(summary = "Find all users", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/users", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String findAllUsers(@RequestHeader Map<String, String> headers);

	/**
	 * The status is 200 rather than 204, so the String that is returned is sent back as the
	 * response body.
	 */
	@Operation(summary = "delete all users", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@DeleteMapping(value = "/users", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String deleteAllUsers(@RequestHeader Map<String, String> headers);

	@Operation(summary = "Find user by user id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/users/{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String findUserByUserId(@PathVariable final String userId, @RequestHeader Map<String, String> headers);

	@Operation(summary = "Delete user by user id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@DeleteMapping(value = "/users/{userId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String deleteUserByUserId(@PathVariable final String userId, @RequestHeader Map<String, String> headers);

	@Operation(summary = "Find all orders by user id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/users/{userId}/orders", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String findAllOrdersByUserId(@PathVariable final String userId, @RequestHeader Map<String, String> headers);

	@Operation(summary = "Delete all orders by user id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@DeleteMapping(value = "/users/{userId}/orders", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String deleteAllOrdersByUserId(@PathVariable final String userId, @RequestHeader Map<String, String> headers);

	/**
	 * Both path variables are bound by matching the parameter names to the {userId} and {orderId}
	 * placeholders, so renaming a parameter without changing the path breaks the binding.
	 */
	@Operation(summary = "Find order by user id and order id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/users/{userId}/orders/{orderId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String findOrderByUserIdAndOrderId(@PathVariable final String userId, @PathVariable final String orderId,
			@RequestHeader Map<String, String> headers);

	@Operation(summary = "Delete order by user id and order id", responses = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@DeleteMapping(value = "/users/{userId}/orders/{orderId}", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseStatus(HttpStatus.OK)
	String deleteOrderByUserIdAndOrderId(@PathVariable final String userId, @PathVariable final String orderId,
			@RequestHeader Map<String, String> headers);
}
