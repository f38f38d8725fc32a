/*
 * Request data for an author who is not a registered user, nested in the news create and update
 * requests. Every field is optional and only its length is bounded, with limits and the error
 * message taken from ValidationConstants.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.MEDIUM_TEXT_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_FIELD_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_NAME_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ORCID_LENGTH;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputAuthorDto", description = "DTO for author details")
public class InputAuthorDto {

    @Schema(description = "First name of the user", example = "John")
    @Size(max = VALIDATION_NAME_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String firstName;

    @Schema(description = "Last name of the user", example = "Doe")
    @Size(max = VALIDATION_NAME_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String lastName;

    @Schema(description = "Email address of the user", example = "john.doe@example.com")
    @Size(max = MEDIUM_TEXT_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String email;

    /**
     * Only the length of the ORCID is checked, so any string within the limit passes.
     */
    @Schema(description = "ORCID of the author", example = "0000-0002-1825-0097")
    @Size(max = VALIDATION_ORCID_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String orcid;

    @Valid
    private InputLocationDto location;
}
