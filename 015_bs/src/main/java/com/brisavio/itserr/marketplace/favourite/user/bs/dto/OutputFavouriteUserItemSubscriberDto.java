/*
 * Extends the favourite response with the id of the user holding the favourite, for answers that
 * must say whose favourite each row is.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * callSuper brings the inherited favourite fields into equals, hashCode and toString. Without it,
 * two rows with the same userId but different favourites would compare equal.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(name = "OutputFavouriteUserItemSubscriber", description = "A favourite user item with the user that follows it")
public class OutputFavouriteUserItemSubscriberDto extends OutputFavouriteUserItemDto {

    /**
     * The parent type has no field for the holder of the favourite, so it is added here.
     */
    @Schema(description = "The ID of the user following the item", example = "de7b8f89-f1a4-4a1f-96e0-32e6d7b39c3f")
    private UUID userId;
}
