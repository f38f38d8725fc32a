/*
 * Turns the REST calls declared by FavouriteUserItemApi into FavouriteUserItemService calls and
 * holds no state of its own. Operations on the caller's own favourites first read the caller's id
 * from JwtTokenHolder and pass it as the first argument, so the service can scope the work to that
 * owner. findSubscribers and deleteByContextAndItemId pass no user id. Paging parameters are
 * folded into a PageRequest here, and the item-id list arrives as one delimited string that is
 * split here before the service sees it.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.favourite.user.dm.api.FavouriteUserItemApi;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.dm.service.FavouriteUserItemService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The caller's own favourites are scoped to the user of the bearer token; subscribers and the
 * item-wide delete concern every user.
 */
@RestController
@RequiredArgsConstructor
public class FavouriteUserItemController implements FavouriteUserItemApi {

    /**
     * Every endpoint delegates to this service; the controller adds only token lookup, paging and
     * item-id splitting.
     */
    private final FavouriteUserItemService favouriteUserItemService;

    @Override
    public OutputFavouriteUserItemDto create(InputCreateFavouriteUserItemDto dto) {
        // The owner comes from the token and the body has no user field, so a favourite is always
        // created for the caller.
        return favouriteUserItemService.create(JwtTokenHolder.getUserIdOrThrow(), dto);
    }

    @Override
    public OutputFavouriteUserItemDto get(UUID favouriteUserItemId) {
        // Passing the caller's id lets the service limit the lookup to the caller's favourites;
        // the tests expect another user's id to answer 404.
        return favouriteUserItemService.findById(JwtTokenHolder.getUserIdOrThrow(), favouriteUserItemId);
    }

    @Override
    public void delete(UUID favouriteUserItemId) {
        favouriteUserItemService.deleteById(JwtTokenHolder.getUserIdOrThrow(), favouriteUserItemId);
    }

    @Override
    public OutputFavouriteUserItemDto patch(UUID favouriteUserItemId, InputPatchFavouriteUserItemDto dto) {
        return favouriteUserItemService.patchById(JwtTokenHolder.getUserIdOrThrow(), favouriteUserItemId, dto);
    }

    @Override
    public Page<OutputFavouriteUserItemDto> findByContext(ItemContext context, String subContext, int pageNumber,
                                                          int pageSize, String sort, Sort.Direction direction) {
        // PageRequest.of takes a zero-based page index and sorts by the single property named in
        // sort. For example, sort=itemId, direction=DESC and pageSize=1 put the highest itemId on
        // page 0. A negative page or a size below 1 makes PageRequest.of throw.
        return favouriteUserItemService.findByContext(JwtTokenHolder.getUserIdOrThrow(), context, subContext,
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public List<OutputFavouriteUserItemDto> findByContextAndItemIds(ItemContext context, String subContext,
                                                                    String itemIds, String itemIdSeparator) {
        // Splits on the separator literally, because Pattern.quote stops characters such as '|'
        // acting as regex. Each part is trimmed, empty parts are dropped, and the parts are
        // collected into a Set so duplicates collapse. For example, " a;b;;a " with ";" gives {a,
        // b}.
        return favouriteUserItemService.findByContextAndItemIds(JwtTokenHolder.getUserIdOrThrow(), context, subContext,
                Arrays.stream(itemIds.split(Pattern.quote(itemIdSeparator))).map(String::trim)
                        .filter(itemId -> !itemId.isEmpty()).collect(Collectors.toSet()));
    }

    @Override
    public Page<OutputFavouriteUserItemSubscriberDto> findSubscribers(ItemContext context, String subContext, String itemId,
                                                                      int pageNumber, int pageSize, String sort,
                                                                      Sort.Direction direction) {
        // No user id is passed: subscribers are looked up across every user who has the item as a
        // favourite.
        return favouriteUserItemService.findSubscribers(context, subContext, itemId,
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public List<OutputFavouriteUserItemDto> deleteByContextAndItemId(ItemContext context, String subContext, String itemId) {
        // Removes the item's favourites for every user, not only the caller's, and returns the
        // removed entries.
        return favouriteUserItemService.deleteByContextAndItemId(context, subContext, itemId);
    }
}
