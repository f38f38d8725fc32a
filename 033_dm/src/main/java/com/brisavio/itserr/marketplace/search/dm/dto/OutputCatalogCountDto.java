/*
 * Response pairing a catalog item type with its document count, built through the Lombok builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Schema(title = "Catalog Item document count response DTO",
        description = "Represents the response for Catalog Item document count")
@Builder
@Data
public class OutputCatalogCountDto {

	@Schema(description = "Associated Item Type")
	private CatalogTypeCountDto type;

	/**
	 * A primitive long, so a count never set on the builder reads as 0, not null.
	 */
	@Schema(description = "The count of the catalog items",
			example = "10")
	private long count;
}
