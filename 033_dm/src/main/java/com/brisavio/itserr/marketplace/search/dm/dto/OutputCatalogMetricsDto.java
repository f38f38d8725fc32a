/*
 * Response holding a catalog search document's download, read and favorite totals, built through
 * the Lombok builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Schema(title = "Catalog search document metrics response DTO",
        description = "Represents the response for metrics field for Catalog search document")
@Builder
@Data
public class OutputCatalogMetricsDto {

	/**
	 * Boxed Long fields stay null when not set on the builder, which keeps an absent metric apart
	 * from zero.
	 */
	@Schema(description = "Downloads",
			example = "1")
	private Long downloads;

	@Schema(description = "Reads",
			example = "1")
	private Long reads;

	@Schema(description = "Favorites",
			example = "1")
	private Long favorites;
}
