/*
 * Holds a catalog search document's download, read and favorite counts for create or update
 * payloads, with Lombok accessors and a builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Schema(title = "Create/Update Catalog search document metrics DTO", description = "Represents the payload for metrics field to create/update a Catalog search document")
@Data
@Builder
public class InputCatalogMetricsDto {

	/**
	 * Boxed types let each count stay null when it is unset.
	 */
	@Schema(description = "Downloads", example = "1")
	private Long downloads;

	@Schema(description = "Reads", example = "1")
	private Long reads;

	@Schema(description = "Favorites", example = "1")
	private Long favorites;
	
}
