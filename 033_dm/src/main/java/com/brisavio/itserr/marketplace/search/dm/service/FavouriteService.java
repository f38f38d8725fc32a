/*
 * Contract for paging favourites chosen by a non-null id list, where searchText is the only
 * parameter not marked @NonNull.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface FavouriteService<F> {

    @NonNull
    Page<F> getFavourite(@NonNull List<String> ids, String searchText, @NonNull Pageable pageable);

}
