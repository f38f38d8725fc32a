/*
 * Returns a favourite together with the details of its item, and the type parameter fixes the type
 * of those details.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The builder is renamed, so its static factory is detailBuilder() rather than builder().
 */
@Data
@Builder(builderMethodName = "detailBuilder")
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputFavouriteUserItemDetail", description = "A favourite user item with the details of its item")
public class OutputFavouriteUserItemDetailDto<T extends FavouriteUserItemDetail> {

    /**
     * This is the favourite's own id, kept apart from itemId.
     */
    private UUID id;
    private ItemContext context;
    private String subContext;
    private String itemId;
    private boolean followed;
    private ZonedDateTime creationTime;
    private ZonedDateTime updateTime;

    /**
     * getItemId is JsonIgnore'd on the FavouriteUserItemDetail bound, so the details are written
     * without an extra itemId property.
     */
    @Schema(description = "The item's details; null when its context no longer has the item")
    private T itemDetail;
}
