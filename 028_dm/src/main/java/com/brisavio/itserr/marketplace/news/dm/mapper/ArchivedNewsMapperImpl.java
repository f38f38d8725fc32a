/*
 * Copies a live NewsEntity into a new ArchivedNewsEntity field by field: lists go into fresh
 * ArrayLists, each unregistered author goes through ArchivedAuthorMapper, and linkAuthors then
 * sets every archived author's back-reference.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.entity.ArchivedNewsEntity;
import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;

import java.util.ArrayList;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ArchivedNewsMapperImpl implements ArchivedNewsMapper {

    private final ArchivedAuthorMapper archivedAuthorMapper;

    @Override
    public ArchivedNewsEntity toArchivedEntity(NewsEntity news) {
        if ( news == null ) {
            return null;
        }

        ArchivedNewsEntity archivedNewsEntity = new ArchivedNewsEntity();

        archivedNewsEntity.setId( news.getId() );
        archivedNewsEntity.setCreatorId( news.getCreatorId() );
        archivedNewsEntity.setTitle( news.getTitle() );
        archivedNewsEntity.setNewsType( news.getNewsType() );
        archivedNewsEntity.setContent( news.getContent() );
        // Null lists stay null here, unlike NewsMapperImpl's copy helper, which turns null into an
        // empty list.
        archivedNewsEntity.setTags( news.getTags() == null ? null : new ArrayList<>( news.getTags() ) );
        archivedNewsEntity.setInstitutionalPages( news.getInstitutionalPages() == null ? null : new ArrayList<>( news.getInstitutionalPages() ) );
        archivedNewsEntity.setImageId( news.getImageId() );
        archivedNewsEntity.setImageUrl( news.getImageUrl() );
        archivedNewsEntity.setRegisteredAuthorIds( news.getRegisteredAuthorIds() == null ? null : new ArrayList<>( news.getRegisteredAuthorIds() ) );
        // Adds into the list the new entity already holds; for a news item with two authors, two
        // ArchivedAuthorEntity objects are added in the same order.
        news.getUnRegisteredAuthors().forEach( author -> archivedNewsEntity.getUnRegisteredAuthors().add( archivedAuthorMapper.toArchivedEntity( author ) ) );
        archivedNewsEntity.setCreationTime( news.getCreationTime() );
        archivedNewsEntity.setUpdateTime( news.getUpdateTime() );

        // Must follow the author loop, since it only links authors already in the list.
        linkAuthors( archivedNewsEntity );

        return archivedNewsEntity;
    }
}
