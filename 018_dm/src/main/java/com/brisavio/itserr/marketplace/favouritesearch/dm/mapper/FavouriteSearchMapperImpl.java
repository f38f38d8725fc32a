/*
 * Spring bean that implements FavouriteSearchMapper by filling the entity and DTO builders field
 * by field. The filter list conversion is handed to the interface's static JSON helpers.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.mapper;

import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class FavouriteSearchMapperImpl implements FavouriteSearchMapper {

  @Override
  public FavouriteSearchEntity toEntity(final InputCreateFavouriteSearchDto model, final UUID userId) {
    // Null is returned only when both arguments are null. A null model with a userId still gives
    // an entity that holds just the owner id.
    if (model == null && userId == null) {
      return null;
    }

    final FavouriteSearchEntity.FavouriteSearchEntityBuilder<?, ?> favouriteSearchEntity =
        FavouriteSearchEntity.builder();

    // Input fields are copied only when the model is present; a null model leaves name, context,
    // search text and filters null.
    if (model != null) {
      favouriteSearchEntity.searchFilters( FavouriteSearchMapper.serializeSearchFilters( model.getSearchFilters() ) );
      favouriteSearchEntity.name( model.getName() );
      favouriteSearchEntity.context( model.getContext() );
      favouriteSearchEntity.searchText( model.getSearchText() );
    }
    // The owner always comes from the argument, never from the input DTO.
    favouriteSearchEntity.userId( userId );

    return favouriteSearchEntity.build();
  }

  @Override
  public OutputFavouriteSearchDto toDto(final FavouriteSearchEntity entity) {
    if ( entity == null ) {
      return null;
    }

    final OutputFavouriteSearchDto.OutputFavouriteSearchDtoBuilder outputFavouriteSearchDto = OutputFavouriteSearchDto.builder();

    // Filters are parsed back from the stored JSON. A null column stays null, and malformed text
    // throws WP2BusinessException.
    outputFavouriteSearchDto.searchFilters( FavouriteSearchMapper.deserializeSearchFilters( entity.getSearchFilters() ) );
    outputFavouriteSearchDto.id( entity.getId() );
    outputFavouriteSearchDto.name( entity.getName() );
    outputFavouriteSearchDto.userId( entity.getUserId() );
    outputFavouriteSearchDto.context( entity.getContext() );
    outputFavouriteSearchDto.searchText( entity.getSearchText() );
    outputFavouriteSearchDto.creationTime( entity.getCreationTime() );
    outputFavouriteSearchDto.updateTime( entity.getUpdateTime() );

    return outputFavouriteSearchDto.build();
  }
}
