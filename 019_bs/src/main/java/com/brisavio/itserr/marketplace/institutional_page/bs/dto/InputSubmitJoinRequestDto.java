/*
 * The API body of a join request, holding only a message; it mirrors SubmitJoinRequestIPDmDto,
 * which has no length limit.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import jakarta.validation.constraints.Size;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "InputSubmitJoinRequestDto", description = "Input DTO for asking to join an institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputSubmitJoinRequestDto {
    @Schema(description = "The message of the join request", example = "I would like to join")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String message;
}
