/*
 * Converts between news request DTOs, stored NewsEntity rows and OutputNewsDto responses. toEntity
 * and updateEntity fill an entity from input, leaving id, creator and times untouched, and both
 * finish with linkAuthors so every AuthorEntity points back at its news; toDto goes the other way.
 * The private helpers turn absent input lists into empty lists, so after either input mapping the
 * tags, registered author ids, institutional pages and authors are never null.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputImageDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputImageDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.news.dm.entity.AuthorEntity;
import com.brisavio.itserr.marketplace.news.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class NewsMapperImpl implements NewsMapper {

    /**
     * Converts single authors in both directions; supplied by Spring through the Lombok
     * constructor.
     */
    private final AuthorMapper authorMapper;

    @Override
    public NewsEntity toEntity(InputCreateNewsDto dto) {
        if ( dto == null ) {
            return null;
        }

        NewsEntity newsEntity = new NewsEntity();

        newsEntity.setTitle( dto.getTitle() );
        newsEntity.setNewsType( dto.getNewsType() );
        newsEntity.setContent( dto.getContent() );
        newsEntity.setTags( copy( dto.getTags() ) );
        newsEntity.setInstitutionalPages( toInstitutionalPages( dto.getInstitutionalPages() ) );
        // A request without an image leaves both image columns null.
        newsEntity.setImageId( dto.getImage() == null ? null : dto.getImage().getId() );
        newsEntity.setImageUrl( dto.getImage() == null ? null : dto.getImage().getUrl() );
        newsEntity.setRegisteredAuthorIds( copy( dto.getRegisteredAuthorIds() ) );
        // Added to the list the new entity already holds rather than replacing it, keeping the
        // managed collection instance.
        newsEntity.getUnRegisteredAuthors().addAll( toAuthorEntities( dto.getUnRegisteredAuthors() ) );

        linkAuthors( newsEntity );

        return newsEntity;
    }

    @Override
    public OutputNewsDto toDto(NewsEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputNewsDto.OutputNewsDtoBuilder outputNewsDto = OutputNewsDto.builder();

        outputNewsDto.id( entity.getId() );
        outputNewsDto.title( entity.getTitle() );
        outputNewsDto.newsType( entity.getNewsType() );
        outputNewsDto.content( entity.getContent() );
        // A fresh copy, empty when the column is null, so the response list never shares the
        // entity's list.
        outputNewsDto.tags( copy( entity.getTags() ) );
        // No image columns give no image, rather than an image of nulls.
        if ( entity.getImageId() != null || entity.getImageUrl() != null ) {
            outputNewsDto.image( new OutputImageDto( entity.getImageId(), entity.getImageUrl() ) );
        }
        outputNewsDto.creatorId( entity.getCreatorId() );
        outputNewsDto.registeredAuthorIds( copy( entity.getRegisteredAuthorIds() ) );
        // Streamed without a null check; the entity starts this list empty, so a news item with no
        // authors gives an empty list.
        outputNewsDto.unRegisteredAuthors( entity.getUnRegisteredAuthors().stream().map( authorMapper::toDto ).toList() );
        // A null column gives an empty list; otherwise each stored page becomes one output page in
        // the same order.
        outputNewsDto.institutionalPages( entity.getInstitutionalPages() == null ? new ArrayList<>()
                : entity.getInstitutionalPages().stream()
                        .map( page -> new OutputInstitutionalPageDto( page.getId(), page.getName() ) ).toList() );
        outputNewsDto.creationTime( entity.getCreationTime() );
        outputNewsDto.updateTime( entity.getUpdateTime() );

        return outputNewsDto.build();
    }

    @Override
    public void updateEntity(InputUpdateNewsDto dto, NewsEntity entity) {
        // A null request leaves the entity unchanged.
        if ( dto == null ) {
            return;
        }

        // Every field is overwritten, not merged: a request with only a title and authors, as in
        // the news test, leaves newsType and content null and tags and institutional pages empty.
        entity.setTitle( dto.getTitle() );
        entity.setNewsType( dto.getNewsType() );
        entity.setContent( dto.getContent() );
        entity.setTags( copy( dto.getTags() ) );
        entity.setInstitutionalPages( toInstitutionalPages( dto.getInstitutionalPages() ) );
        InputImageDto image = dto.getImage();
        entity.setImageId( image == null ? null : image.getId() );
        entity.setImageUrl( image == null ? null : image.getUrl() );
        entity.setRegisteredAuthorIds( copy( dto.getRegisteredAuthorIds() ) );
        // The managed list is emptied and refilled, so orphan removal deletes the old rows.
        entity.getUnRegisteredAuthors().clear();
        entity.getUnRegisteredAuthors().addAll( toAuthorEntities( dto.getUnRegisteredAuthors() ) );

        // Must run after the refill so the new authors get their news reference before the entity
        // is flushed.
        linkAuthors( entity );
    }

    /**
     * A mutable copy, empty for null.
     */
    private static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>( list );
    }

    private List<InstitutionalPage> toInstitutionalPages(List<InputInstitutionalPageDto> list) {
        List<InstitutionalPage> pages = new ArrayList<>();
        if ( list != null ) {
            list.forEach( page -> pages.add( new InstitutionalPage( page.getId(), page.getName() ) ) );
        }
        return pages;
    }

    private List<AuthorEntity> toAuthorEntities(List<InputAuthorDto> list) {
        // Null input gives an empty immutable list, which is only ever passed to addAll.
        return list == null ? List.of() : list.stream().map( authorMapper::toEntity ).toList();
    }
}
