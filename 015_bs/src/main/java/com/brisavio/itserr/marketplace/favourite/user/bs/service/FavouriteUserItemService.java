package com.brisavio.itserr.marketplace.favourite.user.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputFindFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import java.util.List;
import java.util.UUID;

import org.springframework.lang.NonNull;

/**
 * The caller's favourite items with their details, and the reactions to other services' events.
 */
public interface FavouriteUserItemService {

    @NonNull
    OutputFavouriteUserItemDto create(@NonNull InputCreateFavouriteUserItemDto dto);

    @NonNull
    <T extends FavouriteUserItemDetail> OutputFavouriteUserItemDetailDto<T> findById(@NonNull UUID favouriteUserItemId);

    void deleteById(@NonNull UUID favouriteUserItemId);

    @NonNull
    OutputFavouriteUserItemDto patchById(@NonNull UUID favouriteUserItemId, @NonNull InputPatchFavouriteUserItemDto dto);

    @NonNull
    <T extends FavouriteUserItemDetail> OutputPageDto<OutputFavouriteUserItemDetailDto<T>> findByContext(
            @NonNull InputFindFavouriteUserItemDto dto);

    @NonNull
    List<OutputFavouriteUserItemDto> findByContextAndItemIds(@NonNull ItemContext context, String subContext,
                                                             @NonNull String itemIds, String itemIdSeparator);

    /**
     * Removes every user's favourite of the item (it no longer exists) and announces each removal.
     */
    void deleteByContextAndItemId(@NonNull ItemContext context, String subContext, @NonNull String itemId,
                                  MessagingEventUserDto messagingEventUserDto);

    /**
     * Tells the followers of the user that followeeRef names (id, username or e-mail) of a resource
     * that user created.
     */
    void publishResourceCreatedByFolloweeEvent(@NonNull String context, @NonNull String followeeRef,
                                               @NonNull MessagingEventDto<?> resourceEventDto);

    /**
     * Tells the followers of an item (context id, event id = item id) that its details changed.
     */
    void publishFavouriteItemDetailUpdatedEvent(@NonNull String context, @NonNull MessagingEventDto<?> resourceEventDto);
}
