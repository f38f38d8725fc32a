/*
 * Carries the cv part of a user profile search document (file location, name and byte size),
 * created through the Lombok builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(
	title = "User Profile search document cv DTO",
	description = "Represents the payload for cv field of a User Profile search document"
)
public class UserProfileCvDto {
	@Schema(description = "URL of the CV file", example = "https://example.com/cv.pdf")
    private String fileUrl;

	@Schema(description = "Filename of the CV", example = "Curriculum Vitae di John Doe")
    private String filename;

	/**
	 * Boxed, so it stays null whenever the builder never sets it.
	 */
	@Schema(description = "Size of the CV file in bytes", example = "123456")
    private Long size;
}
