package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The details of a favourite's item, as its context's provider reads them; getItemId is the id the
 * favourite holds.
 */
public interface FavouriteUserItemDetail {

    @JsonIgnore
    String getItemId();
}
