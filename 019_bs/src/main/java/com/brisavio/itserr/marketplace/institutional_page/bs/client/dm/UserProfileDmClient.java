/*
 * Declares an OpenFeign client for the user-profile-dm service, addressed through the
 * user-profile-dm.base-url property, with a single call that posts a set of profile ids and gets
 * their profiles back one page at a time.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileIdsUserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfilesUserProfileDmDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Only the name is set here, so it also serves as this client's context id; the ids travel in the
 * POST body, so a long id list does not lengthen the URL.
 */
@FeignClient(name = "user-profile-dm", url = "${user-profile-dm.base-url}")
public interface UserProfileDmClient {

    /**
     * One page (from 0) of the profiles with the given ids, in the paging parameters that
     * user-profile-dm reads.
     */
    @PostMapping("/profiles-by-ids")
    UserProfilesUserProfileDmDto getProfilesByIds(@RequestBody UserProfileIdsUserProfileDmDto userProfileIdsDto,
            @RequestParam("pageNumber") int pageNumber, @RequestParam("pageSize") int pageSize,
            @RequestParam("sort") String sort, @RequestParam("direction") SortDirection direction);
}
