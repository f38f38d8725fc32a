/*
 * Describes a stored favourite in responses: which item of which context it points to, whether its
 * news is followed, and when it was created and last updated.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * SuperBuilder, rather than Builder, lets subclasses such as OutputFavouriteUserItemSubscriberDto
 * set these fields through their own builders. There is no all-args constructor.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@Schema(name = "OutputFavouriteUserItem", description = "DTO representing a favourite user item in response")
public class OutputFavouriteUserItemDto {

    @Schema(description = "The ID of the resource", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    private UUID id;

    /**
     * ItemContext's JsonValue writes the context as its id, e.g. catalog, rather than as the enum
     * name.
     */
    @Schema(description = "The context of the item", example = "catalog")
    private ItemContext context;

    @Schema(description = "The sub context of the item", example = "dataset")
    private String subContext;

    /**
     * The field is a String because each context uses its own form of id.
     */
    @Schema(description = "The id of the item in its context", example = "a9e17e76-8e8f-4a3b-a7a0-29f9b7c6e275")
    private String itemId;

    /**
     * The field is primitive, so it is never null in output.
     */
    @Schema(description = "Whether the user follows the item's news", example = "true")
    private boolean followed;

    /**
     * ZonedDateTime keeps the offset, as the trailing Z in the example shows.
     */
    @Schema(description = "The creation time of the record", example = "2025-04-06T10:15:30Z")
    private ZonedDateTime creationTime;

    @Schema(description = "The last update time of the record", example = "2025-04-06T10:15:30Z")
    private ZonedDateTime updateTime;
}
