/*
 * Supplies institutional page details through the search of institutional-page-bs. The request's
 * ids, which must be UUID strings, and up to three filters are packed into the search criteria. A
 * single page is read as a one-element page of the same search. Filters not in FILTERS never reach
 * getDetails through getApplicableFilters, because isApplicableFilter drops them.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.OutputInstitutionalPageFavouriteDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Institutional pages: the approved versions of the published pages, from institutional-page-bs's
 * search, with their WP leaders; filters category, rootLevelOnly and searchText (their first value).
 */
@Component
public class InstitutionalPageFavouriteUserItemDetailProvider
        extends AbstractFavouriteUserItemDetailProvider<OutputInstitutionalPageFavouriteDto> {

    /**
     * Field names kept by getApplicableFilters; getDetails reads each one into one criteria field.
     */
    private static final Set<String> FILTERS = Set.of("category", "rootLevelOnly", "searchText");

    private final InstitutionalPageBsClient institutionalPageBsClient;

    public InstitutionalPageFavouriteUserItemDetailProvider(FavouriteUserBsProperties favouriteUserBsProperties,
                                                            InstitutionalPageBsClient institutionalPageBsClient) {
        super(favouriteUserBsProperties);
        this.institutionalPageBsClient = institutionalPageBsClient;
    }

    @Override
    public ItemContext getItemContext() {
        return ItemContext.INSTITUTIONAL_PAGE;
    }

    @Override
    protected boolean isApplicableFilter(String fieldName) {
        return FILTERS.contains(fieldName);
    }

    @Override
    public OutputPageDto<OutputInstitutionalPageFavouriteDto> getDetails(DetailRequest detailRequest) {
        PageRequestDto page = detailRequest.pageRequestDto();
        // Keeps only the first value of each filter, and the first filter when a field repeats; a
        // filter with an empty values list makes getFirst throw. For category=tool&colour=red only
        // category survives the applicability check, so this map is {category=tool}.
        Map<String, String> filters = detailRequest.filters() == null ? Map.of() : detailRequest.filters().stream()
                .collect(Collectors.toMap(DetailRequest.Filter::fieldName, filter -> filter.values().getFirst(),
                        (first, second) -> first));
        // Pages are included whether or not the caller is a member. rootLevelOnly goes through
        // Boolean.valueOf, so only a case-insensitive true gives true and any other value gives
        // false; an absent filter leaves the criterion null. A non-UUID item id makes
        // UUID.fromString throw IllegalArgumentException.
        InputSearchForMemberInstitutionalPageDto criteria = InputSearchForMemberInstitutionalPageDto.builder()
                .ids(detailRequest.itemIds().stream().map(UUID::fromString).toList())
                .includePublishedAndMember(true)
                .includePublishedAndNotMember(true)
                .category(filters.get("category"))
                .rootLevelOnly(filters.containsKey("rootLevelOnly") ? Boolean.valueOf(filters.get("rootLevelOnly")) : null)
                .searchText(filters.get("searchText"))
                .build();
        // Reads the approved view in summary projection with the WP leaders loaded. A blank sort
        // is sent as null, which the listing test sees as no sort query parameter.
        return institutionalPageBsClient.search(InstitutionalPageViewIPDmDto.APPROVED, OutputProjectionIPDmDto.SUMMARY,
                Set.of(InstitutionalPageBsClient.ASSOCIATION_TO_LOAD_WP_LEADERS), false, page.getPageNumber(),
                page.getPageSize(), blankToNull(page.getSort()), page.getDirection(), criteria);
    }

    @Override
    public OutputInstitutionalPageFavouriteDto getDetailById(String itemId) {
        // Reuses getDetails with no filters, page 0 and size 1, and sets no sort or direction; an
        // unknown id returns an empty page and so null.
        List<OutputInstitutionalPageFavouriteDto> found = getDetails(DetailRequest.builder().itemIds(List.of(itemId))
                .pageRequestDto(PageRequestDto.builder().pageNumber(0).pageSize(1).build()).build()).getContent();
        return found.isEmpty() ? null : found.getFirst();
    }
}
