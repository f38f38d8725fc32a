/*
 * Declares how a live favourite search entity is converted into its archived copy, exposed as a
 * Spring bean through MapperConfiguration.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.mapper;

import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.ArchivedFavouriteSearchEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface ArchivedEntityMapper {
  /**
   * version and archivalTime are not copied from the source, so this mapping leaves both unset on
   * the archived entity.
   */
  @Mappings({@Mapping(target = "version", ignore = true), @Mapping(target = "archivalTime", ignore = true)})
  ArchivedFavouriteSearchEntity toArchiveEntity(FavouriteSearchEntity source);
}
