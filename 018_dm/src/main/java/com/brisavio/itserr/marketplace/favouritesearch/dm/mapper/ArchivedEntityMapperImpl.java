/*
 * Builds an ArchivedFavouriteSearchEntity field by field from a FavouriteSearchEntity. It copies
 * id, name, owner, context, search text, stored filters and both timestamps, and leaves version
 * and archivalTime unset.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.mapper;

import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.ArchivedFavouriteSearchEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedEntityMapperImpl implements ArchivedEntityMapper {
  @Override
  public ArchivedFavouriteSearchEntity toArchiveEntity(final FavouriteSearchEntity src) {
    // A null source gives null rather than an empty archive entity.
    if (src == null) {
      return null;
    }

    final ArchivedFavouriteSearchEntity.ArchivedFavouriteSearchEntityBuilder<?,?> archivedFavouriteSearchEntity = ArchivedFavouriteSearchEntity.builder();

    // The id is kept, so the archived copy has the same key as the live row it came from.
    archivedFavouriteSearchEntity.id( src.getId() );
    archivedFavouriteSearchEntity.name( src.getName() );
    archivedFavouriteSearchEntity.userId( src.getUserId() );
    archivedFavouriteSearchEntity.context( src.getContext() );
    archivedFavouriteSearchEntity.searchText( src.getSearchText() );
    // The filters are copied in their stored form without being parsed or checked.
    archivedFavouriteSearchEntity.searchFilters( src.getSearchFilters() );
    archivedFavouriteSearchEntity.creationTime( src.getCreationTime() );
    archivedFavouriteSearchEntity.updateTime( src.getUpdateTime() );

    return archivedFavouriteSearchEntity.build();
  }
}
