/*
 * Declares the OpenFeign client for the user-profile data service at the user-profile-dm.base-url
 * property. It looks up profiles in bulk, either by profile ids or by principals. Both methods
 * POST the lookup criteria as the request body, so long lists travel in the body rather than the
 * URL. Paging and sorting go as four explicitly named query parameters that every call must
 * supply.
 */
package com.brisavio.itserr.marketplace.discussion.bs.client.dm;

import com.brisavio.itserr.marketplace.discussion.bs.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.OutputUserProfileDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${user-profile-dm.base-url}")
public interface UserProfileDmClient {

    /**
     * The result is a single page, so a caller that needs every matching profile must request
     * further pages or pick a pageSize large enough for the whole id list.
     */
    @PostMapping("/profiles-by-ids")
    Page<OutputUserProfileDto> findAllByIds(
            @RequestBody InputFindUserProfilesByIdsDto inputFindUserProfilesByIdsDto,
            @RequestParam("pageNumber") int pageNumber,
            @RequestParam("pageSize") int pageSize,
            @RequestParam("sort") String sort,
            @RequestParam("direction") String direction
    );

    /**
     * Follows the same paging and sorting contract as findAllByIds; only the endpoint and the
     * input DTO type differ.
     */
    @PostMapping("/profiles-by-principals")
    Page<OutputUserProfileDto> findAllByPrincipals(
            @RequestBody InputFindUserProfilesByPrincipalsDto inputFindUserProfilesByPrincipalsDto,
            @RequestParam("pageNumber") int pageNumber,
            @RequestParam("pageSize") int pageSize,
            @RequestParam("sort") String sort,
            @RequestParam("direction") String direction
    );
}
