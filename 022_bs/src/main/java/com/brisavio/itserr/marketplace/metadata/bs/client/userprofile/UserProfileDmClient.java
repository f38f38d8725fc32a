/*
 * Feign client for the user-profile-dm service that looks up user profiles for a given set of ids
 * one page at a time. Its base URL comes from the metadata.bs.user-profile-dm.base-url property.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.userprofile;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.OutputUserProfileDmDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${metadata.bs.user-profile-dm.base-url}")
public interface UserProfileDmClient {
    /**
     * POSTs the id list as the JSON request body while paging and sorting travel as query
     * parameters; pageNumber and pageSize are primitive ints and so are always sent, and the
     * result comes back wrapped in a page DTO.
     */
    @PostMapping(value = "/profiles-by-ids")
    OutputPageDto<OutputUserProfileDmDto> findAllByIds(@RequestBody final InputFindUserProfilesByIdsDto data,
                                                       @RequestParam(name = "pageNumber") final int pageNumber,
                                                       @RequestParam(name = "pageSize") final int pageSize,
                                                       @RequestParam(name = "sort") final String sort,
                                                       @RequestParam(name = "direction") final SortDirection direction);
}
