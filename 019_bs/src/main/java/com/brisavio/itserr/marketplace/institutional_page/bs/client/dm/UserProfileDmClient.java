package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileIdsUserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfilesUserProfileDmDto;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The path has no /institutional-page prefix, so this client needs its own base URL.
 */
public interface UserProfileDmClient {

    /**
     * offset and limit carry no explicit names, so the query names come from the Java parameter
     * names. Renaming either parameter changes the request.
     */
    @PostMapping("/profiles-by-ids")
    UserProfilesUserProfileDmDto getProfilesByIds(@RequestBody UserProfileIdsUserProfileDmDto userProfileIdsDto, @RequestParam long offset, @RequestParam long limit);
}
