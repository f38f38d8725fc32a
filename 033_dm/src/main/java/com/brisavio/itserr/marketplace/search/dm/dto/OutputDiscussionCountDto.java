/*
 * Response giving how many discussions are tied to one external resource type, built through the
 * Lombok builder.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Data;

@Schema(title = "Discussion document count response DTO",
        description = "Represents the response for Discussion document count")
@Builder
@Data
public class OutputDiscussionCountDto {

    /**
     * A free string, so no enum limits it to values like the news example.
     */
    @Schema(description = "The type of the external resource associated with the discussion",
            example = "news")
    private String resourceType;

    /**
     * A primitive long, so an unset count reads as 0 rather than null.
     */
    @Schema(description = "The count of the discussions",
            example = "10")
    private long count;
}
