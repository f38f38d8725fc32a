/*
 * Declares the conversions between the favourite search DTOs and the entity, which stores the
 * filter list as a JSON string. toEntity combines client input with a caller-supplied owner id and
 * leaves id, timestamps and version unset. toDto parses the stored JSON back into filter objects.
 * The two static named helpers are the only code that writes and reads that JSON, and the
 * implementation calls them directly.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.mapper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.SearchFilterFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;

import java.util.List;
import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(config = MapperConfiguration.class)
public interface FavouriteSearchMapper {
  String SEARCH_FILTERS_SERIALIZE = "serializeSearchFilters";
  String SEARCH_FILTERS_DESERIALIZE = "deserializeSearchFilters";

  /**
   * Identity, timestamps and version are not mapped, so a new entity never takes them from client
   * input.
   */
  @Mappings({@Mapping(target = "id", ignore = true), @Mapping(target = "creationTime", ignore = true),
      @Mapping(target = "updateTime", ignore = true), @Mapping(target = "version", ignore = true),
      @Mapping(target = "searchFilters", source = "model.searchFilters", qualifiedByName = SEARCH_FILTERS_SERIALIZE)})
  FavouriteSearchEntity toEntity(InputCreateFavouriteSearchDto model, UUID userId);

  @Mapping(target = "searchFilters", source = "searchFilters", qualifiedByName = SEARCH_FILTERS_DESERIALIZE)
  OutputFavouriteSearchDto toDto(FavouriteSearchEntity entity);

  @Named(SEARCH_FILTERS_SERIALIZE)
  static String serializeSearchFilters(List<SearchFilterFavouriteSearchDto> searchFilters) {
    if (searchFilters == null) {
      return null;
    }

    try {
      // Each call creates its own ObjectMapper with default settings; an empty list is written as
      // "[]".
      ObjectMapper objectMapper = new ObjectMapper();
      return objectMapper.writeValueAsString(searchFilters);
    } catch (JsonProcessingException e) {
      // Jackson failures are rethrown as the project's business exception, with the original kept
      // as the cause.
      throw new WP2BusinessException("Failed to serialize searchFilters", e);
    }
  }

  @Named(SEARCH_FILTERS_DESERIALIZE)
  static List<SearchFilterFavouriteSearchDto> deserializeSearchFilters(String searchFilters) {
    if (searchFilters == null) {
      return null;
    }

    try {
      ObjectMapper objectMapper = new ObjectMapper();
      // The TypeReference keeps the element type at runtime, so each item becomes a
      // SearchFilterFavouriteSearchDto instead of a generic map.
      return objectMapper.readValue(searchFilters, new TypeReference<List<SearchFilterFavouriteSearchDto>>() {
      });
    } catch (JsonProcessingException e) {
      throw new WP2BusinessException("Failed to deserialize searchFilters", e);
    }
  }
}
