/*
 * Not-found exception for a favourite search, with the missing id embedded in its message.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class FavouriteSearchNotFoundException extends WP2ResourceNotFoundException {
  public static final String FAVOURITE_SEARCH_NOT_FOUND_EXCEPTION_MESSAGE =
      "favouriteSearch with id: '%s' not found";

  /**
   * The id must not be null, because toString on null throws before super runs.
   */
  public FavouriteSearchNotFoundException(final UUID id) {
    super(FAVOURITE_SEARCH_NOT_FOUND_EXCEPTION_MESSAGE.formatted(id.toString()));
  }
}
