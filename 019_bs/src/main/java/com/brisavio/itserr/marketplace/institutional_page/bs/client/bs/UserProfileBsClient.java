/*
 * Feign client whose base URL comes from the user-profile-bs.base-url property. Its single call
 * issues GET /profiles-by-role, passes the role name as the roleName query parameter, and reads
 * back a JSON list of profiles.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.UserProfileBsDto;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-bs", url = "${user-profile-bs.base-url}")
public interface UserProfileBsClient {

    @GetMapping(value = "/profiles-by-role", produces = MediaType.APPLICATION_JSON_VALUE)
    List<UserProfileBsDto> getUserProfilesByRole(@RequestParam("roleName") String roleName);

}
