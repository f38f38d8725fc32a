/*
 * Carries an event type with its number of events as a response body, created through the
 * generated builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@Builder
@Schema(title = "Event document count response DTO", description = "Represents the response for Event document count")
public class OutputEventCountDto {
	@Schema(description = "The type of event", example = "webinar")
	@Setter
	private String eventType;
	/**
	 * When the builder never sets it, count stays 0, and the setter lets it change after building.
	 */
	@Schema(description = "The count of the events", example = "10")
	@Setter
	private long count;
}
