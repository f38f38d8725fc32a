/*
 * JSON request body for the published institutional page search, with filters by id list,
 * category, root-level flag and name text. Lombok builds getters, setters, a builder and an
 * all-arguments constructor; every field is nullable.
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputSearchPublishedInstitutionalPageDto",
	description = "Input DTO for searching Published institutionalPages")
public class InputSearchPublishedInstitutionalPageDto {

	/**
	 * The schema asks for at least one entry when the list is present, but nothing in this class
	 * checks it.
	 */
	@Schema(description = "The ids of the institutional page, if present it should have at least one entry",
			example = "[\"11111111-aaaa-0000-0000-000000000000\"]")
	private List<UUID> ids;

	/**
	 * Plain String, so the tool and project values in the schema are documented only, not
	 * enforced.
	 */
	@Schema(description = "The category of the institutional page",
			allowableValues = {"tool", "project"}, example = "project")
	private String category;

	/**
	 * Boxed Boolean, so it can be left unset as well as true or false.
	 */
	@Schema(description = "The flag to indicate if only top level institutional pages should be returned",
			example = "true")
	private Boolean rootLevelOnly;

	@Schema(description = "The text used to filter institutional pages by name",
			example = "T-Res")
	private String searchText;


}
