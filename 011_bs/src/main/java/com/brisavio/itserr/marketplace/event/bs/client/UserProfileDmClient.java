/*
 * Client for the user profile data service, whose base URL comes from the
 * event.bs.user-profile-dm.base-url property. Its single call posts a set of ids and gets back a
 * page of matching profiles.
 */
package com.brisavio.itserr.marketplace.event.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.OutputUserProfileDmDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${event.bs.user-profile-dm.base-url}")
public interface UserProfileDmClient {

  /**
   * All four query parameters are required; pageNumber and pageSize are primitive ints, so callers
   * must always choose concrete paging values, and sort and direction must be supplied as well.
   */
  @PostMapping("/profiles-by-ids")
  OutputPageDto<OutputUserProfileDmDto> findAllByIds(@RequestBody InputFindUserProfilesByIdsDto input,
                                                     @RequestParam(name = "pageNumber") int pageNumber,
                                                     @RequestParam(name = "pageSize") int pageSize,
                                                     @RequestParam(name = "sort") String sort,
                                                     @RequestParam(name = "direction") SortDirection direction);
}
