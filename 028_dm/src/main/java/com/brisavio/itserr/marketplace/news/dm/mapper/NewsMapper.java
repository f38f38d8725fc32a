package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;

@Mapper(config = MapperConfiguration.class, uses = AuthorMapper.class)
public interface NewsMapper {

    /**
     * Identity, creator and times come from persistence and the caller, never from input. The
     * image is flattened into two columns.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "creatorId", ignore = true)
    @Mapping(target = "creationTime", ignore = true)
    @Mapping(target = "updateTime", ignore = true)
    @Mapping(target = "imageId", source = "image.id")
    @Mapping(target = "imageUrl", source = "image.url")
    NewsEntity toEntity(InputCreateNewsDto dto);

    /**
     * The two image columns become one nested image; a null list becomes an empty one.
     */
    @Mapping(target = "image.id", source = "imageId")
    @Mapping(target = "image.url", source = "imageUrl")
    OutputNewsDto toDto(NewsEntity entity);

    /**
     * Replaces every editable field, authors included (the old author rows are removed).
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "creatorId", ignore = true)
    @Mapping(target = "creationTime", ignore = true)
    @Mapping(target = "updateTime", ignore = true)
    @Mapping(target = "imageId", source = "image.id")
    @Mapping(target = "imageUrl", source = "image.url")
    void updateEntity(InputUpdateNewsDto dto, @MappingTarget NewsEntity entity);

    /**
     * Authors own the relation: each one points back at its news.
     */
    @AfterMapping
    default void linkAuthors(@MappingTarget NewsEntity entity) {
        entity.getUnRegisteredAuthors().forEach(author -> author.setNews(entity));
    }
}
