package com.brisavio.itserr.marketplace.favourite.user.dm.service;

import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

/**
 * User favourite item service
 */
public interface FavouriteUserItemService {

    /**
     * Creates a new item
     */
    @NonNull
    OutputFavouriteUserItemDto create(@NonNull final UUID userId, @NonNull final InputCreateFavouriteUserItemDto dto);

    /**
     * Finds an item by id
     */
    @NonNull
    OutputFavouriteUserItemDto findById(@NonNull final UUID userId, @NonNull final UUID id);

    /**
     * Deletes an item by id
     */
    void deleteById(@NonNull final UUID userId, @NonNull final UUID id);

    /**
     * Patches an entity
     */
    @NonNull
    OutputFavouriteUserItemDto patchById(@NonNull final UUID userId,
                                                @NonNull final UUID id,
                                                @NonNull final InputPatchFavouriteUserItemDto dto);

    /**
     * Finds all the items related to the context
     */
    @NonNull
    Page<OutputFavouriteUserItemDto> findByContext(@NonNull final UUID userId, @NonNull final ItemContext context,
                                                   final String subContext, @NonNull final Pageable pageable);

    /**
     * Finds all the items related to the context and item ids
     */
    @NonNull
    List<OutputFavouriteUserItemDto> findByContextAndItemIds(@NonNull final UUID userId,
                                                             @NonNull final ItemContext context,
                                                             final String subContext,
                                                             @NonNull final Set<String> itemIds);

    /**
     * Finds the current subscribers of an item
     */
    @NonNull
    Page<OutputFavouriteUserItemSubscriberDto> findSubscribers(@NonNull final ItemContext context,
                                                                      final String subContext,
                                                                      @NonNull final String itemId,
                                                                      @NonNull final Pageable pageable);

    /**
     * Delete all the items based on context and item id
     */
    List<OutputFavouriteUserItemDto> deleteByContextAndItemId(@NonNull final ItemContext context,
                                                              final String subContext,
                                                              @NonNull final String itemId);
}
