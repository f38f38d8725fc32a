/*
 * Declares a Feign client whose base URL comes from the
 * user-profile.bs.social-networking-d4s.base-url property; Spring builds its implementation at
 * startup.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client;

import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputUsernameListD4SDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Client of the D4Science social-networking service, which knows the users that hold a role.
 */
@FeignClient(name = "social-networking-d4s", url = "${user-profile.bs.social-networking-d4s.base-url}")
public interface SocialNetworkingD4SClient {

    /**
     * Sends the role as the role-name query parameter; the body's success flag and message report
     * the outcome next to the HTTP status.
     */
    @GetMapping(value = "/2/users/get-usernames-by-role", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUsernameListD4SDto getUsernamesByRole(@RequestParam("role-name") String roleName);
}
