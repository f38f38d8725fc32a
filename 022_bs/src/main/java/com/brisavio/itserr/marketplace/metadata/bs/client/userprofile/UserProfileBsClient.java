/*
 * Declarative Feign client for the user-profile-bs service, with its base URL read from the
 * metadata.bs.user-profile-bs.base-url property; Spring generates the implementation at runtime.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.userprofile;

import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.UserProfileBsOutputUserProfileDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

@FeignClient(name = "user-profile-bs", url = "${metadata.bs.user-profile-bs.base-url}")
public interface UserProfileBsClient {

    /**
     * Sends GET /profiles-by-role with roleName as a query parameter and decodes the JSON array
     * body into a list of profile DTOs.
     */
    @GetMapping(value = "/profiles-by-role", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    List<UserProfileBsOutputUserProfileDto> getUserProfilesByRole(@RequestParam("roleName") final String roleName);
}
