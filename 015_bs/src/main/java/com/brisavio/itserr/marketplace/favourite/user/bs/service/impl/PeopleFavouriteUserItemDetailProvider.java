/*
 * Supplies user profile details for favourites of people, whose item ids must be UUID strings.
 * Listings post the ids to user-profile-dm with paging and sort. One person is read as a
 * one-element page of the same call.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * People (item id = user id): their profiles from user-profile-dm, which takes no filters.
 */
@Component
public class PeopleFavouriteUserItemDetailProvider extends AbstractFavouriteUserItemDetailProvider<OutputUserProfileDto> {

    private final UserProfileDmClient userProfileDmClient;

    public PeopleFavouriteUserItemDetailProvider(FavouriteUserBsProperties favouriteUserBsProperties,
                                                 UserProfileDmClient userProfileDmClient) {
        super(favouriteUserBsProperties);
        this.userProfileDmClient = userProfileDmClient;
    }

    @Override
    public ItemContext getItemContext() {
        return ItemContext.PEOPLE;
    }

    /**
     * Always false, so no filter ever reaches this context, even when its filtering is enabled.
     */
    @Override
    protected boolean isApplicableFilter(String fieldName) {
        return false;
    }

    @Override
    public OutputPageDto<OutputUserProfileDto> getDetails(DetailRequest detailRequest) {
        PageRequestDto page = detailRequest.pageRequestDto();
        // Without a sort the profiles are ordered by id, and a missing direction becomes
        // ascending, so every call sends both a sort and a direction.
        String sort = blankToNull(page.getSort());
        return userProfileDmClient.findAllByIds(
                new InputFindUserProfilesByIdsDto(detailRequest.itemIds().stream().map(UUID::fromString).toList()),
                page.getPageNumber(), page.getPageSize(), sort == null ? "id" : sort,
                page.getDirection() == null ? SortDirection.ASC : page.getDirection());
    }

    @Override
    public OutputUserProfileDto getDetailById(String itemId) {
        // Page 0 of size 1 over the single id; an empty result, such as no profile for that user,
        // gives null. A non-UUID id makes UUID.fromString throw.
        List<OutputUserProfileDto> found = getDetails(DetailRequest.builder().itemIds(List.of(itemId))
                .pageRequestDto(PageRequestDto.builder().pageNumber(0).pageSize(1).build()).build()).getContent();
        return found.isEmpty() ? null : found.getFirst();
    }
}
