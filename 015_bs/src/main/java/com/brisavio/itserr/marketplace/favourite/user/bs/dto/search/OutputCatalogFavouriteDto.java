/*
 * Receives a catalog item from search-dm's favourite search, whose id is already a string and is
 * used as the item id.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.search;

import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;

import java.time.LocalDate;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A catalog item as search-dm's favourite search returns it.
 */
@Data
@NoArgsConstructor
public class OutputCatalogFavouriteDto implements FavouriteUserItemDetail {

    private String id;
    private String title;
    private String description;
    private String status;
    /**
     * type and maintainer stay untyped maps, so their inner fields pass on as they came.
     */
    private Map<String, Object> type;
    private LocalDate publicationDate;
    private Map<String, Object> maintainer;

    @Override
    public String getItemId() {
        // Returns id unchanged, including null.
        return id;
    }
}
