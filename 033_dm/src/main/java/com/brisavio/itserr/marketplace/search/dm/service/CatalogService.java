/*
 * Service contract for Catalog documents that combines entity search with local-search and count
 * DTOs, upsert, get and delete through catalog DTOs, and paged favourite lookups, without
 * declaring any methods of its own.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Catalog;

public interface CatalogService extends SearchService<Catalog, OutputCatalogLocalSearchDto, OutputCatalogCountDto>, DocumentService<InputCatalogDto, OutputCatalogDto>, FavouriteService<OutputCatalogFavouriteDto> {

}
