/*
 * Reports how an ingestion run went as total, successful and failed counts plus error messages,
 * all fixed once built.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@Schema(name = "OutputIngestDataDto", title = "Data ingestion response", description = "Represents the response for Data ingestion operation")
public class OutputIngestDataDto {
	/**
	 * Unset counts default to 0, and nothing here checks that totalCount equals the other two
	 * summed.
	 */
	private final int totalCount;
	
	private final int successfulCount;
	
	private final int failedCount;
	
	private final List<String> errors;
}
