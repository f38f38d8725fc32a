/*
 * Carries one manual reference of a search document in create and update payloads, nesting author
 * and publication DTOs; Lombok generates its builder, getters, setters, equals, hashCode and
 * toString.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Schema(title = "DTO for Manual Reference field of search document",
        description = "Represents the payload for manual reference field to create/update a search document")
@Builder
@Data
public class ManualReferenceDto {

	@Schema(description = "Title",
			example = "Test Ref Title")
	private String title;

	@Schema(description = "URL",
			example = "http://localhost/catalog/test")
	private String url;

	@Schema(description = "Journal or Conference",
			example = "Journal of Artificial Intelligence Research")
	private String journalOrConference;

	/**
	 * The builder leaves this list null when no authors are set.
	 */
	@Schema(description = "Authors")
	private List<AuthorDto> authors;

	/**
	 * Volume, paragraph and pages are plain strings, so none of them is checked as a number.
	 */
	@Schema(description = "Volume",
			example = "1")
	private String volume;

	@Schema(description = "Paragraph",
			example = "10")
	private String paragraph;

	@Schema(description = "Pages",
			example = "xxx")
	private String pages;

	@Schema(description = "Publication")
	private PublicationDto publication;
}
