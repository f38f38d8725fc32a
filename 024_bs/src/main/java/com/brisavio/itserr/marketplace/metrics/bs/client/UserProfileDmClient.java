/*
 * Feign client for a remote user profile service at the user-profile-dm.base-url property, with
 * one lookup that fetches a profile as JSON.
 */
package com.brisavio.itserr.marketplace.metrics.bs.client;

import com.brisavio.itserr.marketplace.metrics.bs.dto.userprofile.OutputUserProfileDto;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "user-profile-dm", url = "${user-profile-dm.base-url}")
public interface UserProfileDmClient {

    /**
     * The UUID argument is named userId but is bound to the profileId path segment.
     */
    @GetMapping(value = "/profiles/{profileId}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto getById(@PathVariable(name = "profileId") UUID userId);

}
