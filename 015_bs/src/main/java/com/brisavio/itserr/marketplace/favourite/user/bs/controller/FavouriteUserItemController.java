/*
 * Serves the favourite user item endpoints declared by FavouriteUserItemApi by passing each call
 * to FavouriteUserItemService and returning its result unchanged. The controller keeps no state
 * beyond the injected service and applies no rule of its own. Only findByContext reshapes its
 * input, packing the listing parameters into one InputFindFavouriteUserItemDto.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.api.FavouriteUserItemApi;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputFindFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemService;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok's RequiredArgsConstructor builds the constructor that Spring uses to inject the final
 * service field.
 */
@RestController
@RequiredArgsConstructor
public class FavouriteUserItemController implements FavouriteUserItemApi {

    /**
     * This is the only collaborator, and each endpoint is a one-line delegation to it.
     */
    private final FavouriteUserItemService favouriteUserItemService;

    @Override
    public OutputFavouriteUserItemDto create(InputCreateFavouriteUserItemDto dto) {
        // The result is the favourite alone, without any item details.
        return favouriteUserItemService.create(dto);
    }

    @Override
    public OutputFavouriteUserItemDetailDto<FavouriteUserItemDetail> get(UUID favouriteUserItemId) {
        // Unlike create and patch, this result also carries the item's details, typed by the
        // FavouriteUserItemDetail of the item's context.
        return favouriteUserItemService.findById(favouriteUserItemId);
    }

    @Override
    public void delete(UUID favouriteUserItemId) {
        // No body is returned, and the service decides what an unknown id does.
        favouriteUserItemService.deleteById(favouriteUserItemId);
    }

    @Override
    public OutputFavouriteUserItemDto patch(UUID favouriteUserItemId, InputPatchFavouriteUserItemDto dto) {
        // The service receives the dto's boxed followed, so it can tell an absent value from
        // false.
        return favouriteUserItemService.patchById(favouriteUserItemId, dto);
    }

    @Override
    public OutputPageDto<OutputFavouriteUserItemDetailDto<FavouriteUserItemDetail>> findByContext(
            ItemContext context, String subContext, String filters, int pageNumber, int pageSize, String sort,
            SortDirection direction) {
        // The raw query values, including the unparsed filters string and the sort name, pass
        // through as they came, and the paging values are not checked here.
        return favouriteUserItemService.findByContext(InputFindFavouriteUserItemDto.builder().context(context)
                .subContext(subContext).filters(filters).pageNumber(pageNumber).pageSize(pageSize).sort(sort)
                .direction(direction).build());
    }

    @Override
    public List<OutputFavouriteUserItemDto> findByContextAndItemIds(ItemContext context, String subContext,
                                                                    String itemIds, String itemIdSeparator) {
        // itemIds stays one string with itemIdSeparator passed beside it, so any splitting is left
        // to the service.
        return favouriteUserItemService.findByContextAndItemIds(context, subContext, itemIds, itemIdSeparator);
    }
}
