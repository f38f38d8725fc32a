/*
 * Builds the message sent when a favourite is created, updated or deleted. The favourite's fields
 * come from the response dto and the acting user from JwtTokenHolder.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging.helper;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.FavouriteItemMessageBodyDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import java.time.Instant;

import org.springframework.stereotype.Component;

/**
 * The bean keeps no state, and all request data comes from JwtTokenHolder.
 */
@Component
public class MessagingHelper {

    /**
     * The message of a favourite change, by the user of the request's token (none off a request).
     */
    public FavouriteItemMessageBodyDto buildFavouriteItemMessage(OutputFavouriteUserItemDto favouriteItem) {
        // The favourite's id and context must be non-null, or a NullPointerException is thrown.
        // category takes the enum name (CATALOG) while itemContext takes its id (catalog), so both
        // carry the context in different forms. With no user id the user is null. With a user id,
        // a missing username or name becomes a null field and the user is kept. timestamp is when
        // the message is built, not when the favourite changed.
        return FavouriteItemMessageBodyDto.builder()
                .id(favouriteItem.getId().toString())
                .category(favouriteItem.getContext().name())
                .user(JwtTokenHolder.getUserId().map(userId -> MessagingEventUserDto.builder().id(userId)
                        .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                        .name(JwtTokenHolder.getName().orElse(null)).build())
                        .orElse(null))
                .timestamp(Instant.now())
                .additionalData(FavouriteItemMessageBodyDto.AdditionalData.builder()
                        .itemContext(favouriteItem.getContext().getId())
                        .subContext(favouriteItem.getSubContext())
                        .itemId(favouriteItem.getItemId())
                        .followed(favouriteItem.isFollowed())
                        .build())
                .build();
    }
}
