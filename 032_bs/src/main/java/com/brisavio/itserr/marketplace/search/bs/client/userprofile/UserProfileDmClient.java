/*
 * Reads user profiles page by page from the User Profile DM as generic maps; the base URL comes
 * from the user-profile-dm.base-url property.
 */
package com.brisavio.itserr.marketplace.search.bs.client.userprofile;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * User Profile DM client to fetch user profiles.
 */
@FeignClient(name = "user-profile-dm", url = "${user-profile-dm.base-url}")
public interface UserProfileDmClient {

  /**
   * All four parameters are sent as query parameters, and the direction enum is sent by name, ASC
   * or DESC.
   */
  @GetMapping(value = "/profiles", produces = "application/json")
  OutputPageDto<Map<String, Object>> findAll(
      @RequestParam(name = "pageNumber") int pageNumber,
      @RequestParam(name = "pageSize") int pageSize,
      @RequestParam(name = "sort") String sort,
      @RequestParam(name = "direction") Sort.Direction direction
  );

}
