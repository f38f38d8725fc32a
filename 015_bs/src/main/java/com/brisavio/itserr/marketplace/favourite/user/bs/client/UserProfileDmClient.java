/*
 * Feign client for the user-profile data service with two lookups: profiles by IDs carried in the
 * request body, returned one page at a time, and profiles by token information, returned as a
 * plain list.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.OutputUserProfileDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${favourite-user.bs.user-profile-dm.base-url}")
public interface UserProfileDmClient {

	/**
	 * All four paging parameters are required; the IDs to resolve go in the JSON body of the POST.
	 */
	@PostMapping("/profiles-by-ids")
	public OutputPageDto<OutputUserProfileDto> findAllByIds(
			@RequestBody InputFindUserProfilesByIdsDto input,
			@RequestParam(name = "pageNumber") int pageNumber,
			@RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "sort") String sort,
			@RequestParam(name = "direction") SortDirection direction
			);


	/**
	 * Takes no paging parameters and reads the response as a plain list instead of an
	 * OutputPageDto.
	 */
	@PostMapping(
			value = "/profiles-by-token-infos",
			consumes = MediaType.APPLICATION_JSON_VALUE,
			produces = MediaType.APPLICATION_JSON_VALUE
			)
	List<OutputUserProfileDto> findAllByTokenInfo(
			@RequestBody InputFindUserProfilesByTokenInfoDto input
			);
}
