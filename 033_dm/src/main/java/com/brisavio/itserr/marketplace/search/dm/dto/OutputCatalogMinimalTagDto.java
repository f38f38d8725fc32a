/*
 * Minimal tag view in catalog search responses, giving only an identifier and the name shown to
 * users.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Schema(title = "Catalog search document tag response DTO",
        description = "Represents the response for tags field for Catalog search document")
@Builder
@Data
public class OutputCatalogMinimalTagDto {

	/**
	 * The id is a plain string; nothing here enforces the UUID form shown in the example.
	 */
	@Schema(description = "ID",
			example = "dc7e376a-059b-49be-90a0-e7fbdbcdc0ba")
	private String id;

	@Schema(description = "Display Name",
			example = "ITSERR")
	private String displayName;
}
