package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.entity.ArchivedNewsEntity;
import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

@Mapper(config = MapperConfiguration.class, uses = ArchivedAuthorMapper.class)
public interface ArchivedNewsMapper {

    /**
     * Every field is copied, the id and times included, so the archive keeps the news as it was.
     */
    ArchivedNewsEntity toArchivedEntity(NewsEntity news);

    /**
     * Archived authors own the relation: each one points back at its archived news.
     */
    @AfterMapping
    default void linkAuthors(@MappingTarget ArchivedNewsEntity archivedNews) {
        archivedNews.getUnRegisteredAuthors().forEach(author -> author.setArchivedNews(archivedNews));
    }
}
