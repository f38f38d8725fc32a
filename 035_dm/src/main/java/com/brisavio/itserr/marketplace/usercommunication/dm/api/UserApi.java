/*
 * Declares lookups of users by online state, by recent activity and by ID, plus an update of an
 * online flag, all under the shared 500 response and a documented bearer requirement. Each method
 * returns a ResponseEntity, so the implementation picks the status and headers itself, and the
 * lookups serialize the User entity directly as JSON rather than through a DTO.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.api;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.UUID;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Tag(name = "User", description = "Operations related to user management")
@SecurityRequirement(name = "BearerAuth")
@ApiResponses({
        @ApiResponse(responseCode = "500", ref = "InternalServerError")
})
public interface UserApi {

    @Operation(
        summary = "List online users",
        description = "Get all users that are currently online."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Online users retrieved")
    })
    @GetMapping(value = "/user-communication/users/online", produces = "application/json")
    ResponseEntity<List<User>> getOnlineUsers();

    // The one-hour window appears only in the description; no parameter here sets or bounds it.
    @Operation(
        summary = "Recently active users",
        description = "Get users online or active within last hour."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Recently active users retrieved")
    })
    @GetMapping(value = "/user-communication/users/recent", produces = "application/json")
    ResponseEntity<List<User>> getRecentlyActiveUsers();

    // userId must parse as a UUID; the 404 case comes from the implementation through the
    // ResponseEntity it returns.
    @Operation(
        summary = "Get user by ID",
        description = "Retrieve a user by userId."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "User found"),
        @ApiResponse(responseCode = "404", description = "User not found")
    })
    @GetMapping(value = "/user-communication/users/{userId}", produces = "application/json")
    ResponseEntity<User> getUserById(@PathVariable UUID userId);

    // online is a required query parameter converted from text such as true or false, and omitting
    // it gives 400. No user is named in the call, and the reply is plain text.
    @Operation(
        summary = "Update online status",
        description = "Update user's online flag."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Status updated")
    })
    @PutMapping(value = "/user-communication/users/status", produces = "text/plain")
    ResponseEntity<String> updateUserStatus(@RequestParam boolean online);
}
