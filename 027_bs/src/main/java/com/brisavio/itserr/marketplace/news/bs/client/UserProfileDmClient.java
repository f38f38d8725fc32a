/*
 * A Feign client that asks user-profile-dm for user profiles matching the ids in the request body
 * and receives one page of results.
 */
package com.brisavio.itserr.marketplace.news.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.news.bs.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.userprofile.OutputUserProfileDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${news.bs.user-profile-dm.base-url}")
public interface UserProfileDmClient {
    /**
     * The ids go in the POST body, while paging and sorting go in the query string. All four query
     * values are required, and pageNumber and pageSize are primitives that cannot be null.
     */
    @PostMapping("/profiles-by-ids")
    OutputPageDto<OutputUserProfileDto> findAllByIds(
            @RequestBody InputFindUserProfilesByIdsDto inputProfiles,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String orderProperty,
            @RequestParam(name = "direction") SortDirection direction
    );
}
