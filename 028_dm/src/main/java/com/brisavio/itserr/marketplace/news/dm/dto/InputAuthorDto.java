/*
 * Carries the details of an author who is not a registered user and is nested inside a news
 * creation request. No field is required, and @Size allows null. Each string is only capped in
 * length, and @Valid carries validation into the nested location.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputAuthorDto", description = "DTO for author details")
public class InputAuthorDto {

  /**
   * The message template uses {min}, which stays at the default 0 here. A 101-character first name
   * therefore reports "field length must be between 0 and 100".
   */
  @Schema(description = "First name of the user", example = "John")
  @Size(max = 100, message = "field length must be between {min} and {max}")
  private String firstName;

  @Schema(description = "Last name of the user", example = "Doe")
  @Size(max = 100, message = "field length must be between {min} and {max}")
  private String lastName;

  @Schema(description = "Email address of the user", example = "john.doe@example.com")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  private String email;

  @Schema(description = "ORCID of the author", example = "0000-0002-1825-0097")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  private String orcid;

  /**
   * Validation descends into the location only when one is present. A null location passes.
   */
  @Valid
  private InputLocationDto location;

}
