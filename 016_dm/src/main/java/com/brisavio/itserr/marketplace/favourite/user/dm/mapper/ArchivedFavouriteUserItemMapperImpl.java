/*
 * Implements the archive mapping as a Spring component: it builds an
 * ArchivedFavouriteUserItemEntity through its builder, copying each field of the live entity and
 * leaving archivalTime unset.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.mapper;

import com.brisavio.itserr.marketplace.favourite.user.dm.entity.ArchivedFavouriteUserItemEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;

import org.springframework.stereotype.Component;

@Component
public class ArchivedFavouriteUserItemMapperImpl implements ArchivedFavouriteUserItemMapper {

    @Override
    public ArchivedFavouriteUserItemEntity toArchiveEntity(FavouriteUserItemEntity entity) {
        // A null source gives a null result rather than an empty archive entity, so callers must
        // handle null.
        if ( entity == null ) {
            return null;
        }

        ArchivedFavouriteUserItemEntity.ArchivedFavouriteUserItemEntityBuilder<?, ?> archivedFavouriteUserItemEntity = ArchivedFavouriteUserItemEntity.builder();

        archivedFavouriteUserItemEntity.id( entity.getId() );
        archivedFavouriteUserItemEntity.userId( entity.getUserId() );
        archivedFavouriteUserItemEntity.context( entity.getContext() );
        archivedFavouriteUserItemEntity.subContext( entity.getSubContext() );
        archivedFavouriteUserItemEntity.itemId( entity.getItemId() );
        archivedFavouriteUserItemEntity.followed( entity.isFollowed() );
        archivedFavouriteUserItemEntity.creationTime( entity.getCreationTime() );
        archivedFavouriteUserItemEntity.updateTime( entity.getUpdateTime() );
        // The id and version are copied unchanged, so the archive record keeps the same identifier
        // and version value as the live record.
        archivedFavouriteUserItemEntity.version( entity.getVersion() );

        return archivedFavouriteUserItemEntity.build();
    }
}
