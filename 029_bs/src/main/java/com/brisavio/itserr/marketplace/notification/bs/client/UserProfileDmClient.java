/*
 * Declares the single call to the user profile data service, which resolves profiles from mixed
 * user identifiers.
 */
package com.brisavio.itserr.marketplace.notification.bs.client;

import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserProfileDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "user-profile-dm", url = "${user-profile-dm.base-url}")
public interface UserProfileDmClient {

    /**
     * Sends all identifiers in one POST body, so many users are resolved in one request instead of
     * one request per user.
     */
    @PostMapping("/profiles-by-token-infos")
    List<OutputUserProfileDto> findAllByTokenInfo(
            @RequestBody InputFindUserProfilesByTokenInfoDto input
    );

}
