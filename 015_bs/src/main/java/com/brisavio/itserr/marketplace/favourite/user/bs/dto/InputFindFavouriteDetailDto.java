package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Body of search-dm's favourite search: the ids of the items to read.
 */
@Data
@Builder
@AllArgsConstructor
public class InputFindFavouriteDetailDto {

    private List<String> ids;
}
