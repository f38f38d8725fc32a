/*
 * Request body listing free-form token strings for looking up user profiles, where each token may
 * be a user id, a username or an email.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.people;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "FindUserProfilesByTokenInfoDto", description = "DTO for finding user profile details by provided token info")
@Builder
@AllArgsConstructor
public class InputFindUserProfilesByTokenInfoDto {

    /**
     * When the object is validated, a null or empty list is rejected. All three kinds of token
     * share one String list with no marker of their kind.
     */
    @NotEmpty
    @Schema(description = "Any token info of the user profiles to retrieve its details, " +
            "can be userId, username or email", example = "[\"jane.doe12345\", \"b4dd94e4-5df9-417c-b75c-0bd20cf118fa\", \"j.doe@mail.example\"]")
    List<String> tokenInfos;

}
