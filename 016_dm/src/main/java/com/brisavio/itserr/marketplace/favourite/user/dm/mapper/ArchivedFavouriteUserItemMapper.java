/*
 * Declares a MapStruct mapping that copies a live favourite entity into its archive counterpart,
 * using the shared Spring mapper configuration.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.mapper;

import com.brisavio.itserr.marketplace.favourite.user.dm.entity.ArchivedFavouriteUserItemEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.springframework.lang.NonNull;

@Mapper(config = MapperConfiguration.class)
public interface ArchivedFavouriteUserItemMapper {
    /**
     * archivalTime is excluded from the mapping, so the archive entity keeps whatever value its
     * builder defaults to; other same-named properties are copied.
     */
    @Mapping(target = "archivalTime", ignore = true)
    ArchivedFavouriteUserItemEntity toArchiveEntity(@NonNull final FavouriteUserItemEntity entity);
}
