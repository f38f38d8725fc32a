/*
 * Converts catalog entities to and from DTOs: one input shape and separate output shapes for
 * detail, autocomplete, local search, favourites and global search. MapStruct generates the
 * implementation as a Spring bean through the shared configuration, and properties map by matching
 * name unless stated.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Catalog;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface CatalogMapper {
    /**
     * Score is never copied from input, so a new entity keeps its default score.
     */
    @Mapping(target = "score", ignore = true)
    Catalog toEntity(InputCatalogDto dto);

    OutputCatalogDto toDto(Catalog catalog);

    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Catalog catalog);

    OutputCatalogLocalSearchDto toLocalSearchDto(Catalog entity);

    /**
     * Favourite output flattens the nested publication date into publicationDate.
     */
    @Mapping(target = "publicationDate", source = "publication.date")
    OutputCatalogFavouriteDto toFavouriteDto(Catalog entity);

    OutputGlobalSearchDataDto toGlobalSearchDataDto(Catalog entity);

}
