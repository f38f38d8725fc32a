/*
 * Pairs a news type with the number of news items for a response, built by the builder and
 * changeable through both setters.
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
@Schema(title = "News document count response DTO", description = "Represents the response for News document count")
public class OutputNewsCountDto {
    @Setter
    @Schema(description = "The type of news", example = "Technology")
    private String newsType;
    /**
     * As a primitive long, the count is 0 whenever the builder never sets it.
     */
    @Setter
    @Schema(description = "The count of the news", example = "10")
    private long count;
}
