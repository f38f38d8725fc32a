/*
 * Response shape for one label, used by create and get and as the page items of the context
 * search; the id is a String here though lookups take a UUID path variable.
 */
package com.brisavio.itserr.marketplace.label.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class OutputLabelDto {
	@Schema(description = "Label id", example = "f81d4fae-7dec-11d0-a765-00a0c91e6bf6")
	private String id;
	
	@Schema(description = "Label name", example = "english")
	private String name;
	
	@Schema(description = "Label context", example = "languages")
	private String context;
	
	/**
	 * An Instant is a point in UTC, matching the trailing Z in the example.
	 */
	@Schema(description = "Created At", example = "2025-05-26T14:19:46.606883Z")
	private Instant creationTimestamp;
}
