/*
 * Declares the conversion of a live author entity into its archived counterpart, copying author
 * fields while leaving the archived-news link unset.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.entity.ArchivedAuthorEntity;
import com.brisavio.itserr.marketplace.news.dm.entity.AuthorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface ArchivedAuthorMapper {

    @Mapping(target = "archivedNews", ignore = true)
    ArchivedAuthorEntity toArchivedEntity(AuthorEntity author);
}
