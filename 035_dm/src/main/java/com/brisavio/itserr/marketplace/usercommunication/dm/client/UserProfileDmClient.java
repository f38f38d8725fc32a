/*
 * Declarative Feign HTTP client that posts a list of user ids to the user-profile service and gets
 * back a page of matching profiles. Its base URL comes from configuration, and
 * ServiceTokenFeignConfiguration is applied to its requests.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.security.jwt.ServiceTokenFeignConfiguration;
import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile.OutputUserProfileDmDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "user-profile-dm", url = "${user-communication.dm.user-profile-dm.base-url}",
        configuration = ServiceTokenFeignConfiguration.class)
public interface UserProfileDmClient {

    /**
     * The ids go in the JSON body, and paging and sorting go as query parameters.
     * ConversationHelper passes page 0 and a page size equal to the id count, sorted by id
     * ascending, so one page can hold every requested profile.
     */
    @PostMapping(value = "/profiles-by-ids")
    OutputPageDto<OutputUserProfileDmDto> findAllByIds(@RequestBody InputFindUserProfilesByIdsDto inputDto,
                                                       @RequestParam(name = "pageNumber") int pageNumber,
                                                       @RequestParam(name = "pageSize") int pageSize,
                                                       @RequestParam(name = "sort") String sort,
                                                       @RequestParam(name = "direction") SortDirection direction);
}
