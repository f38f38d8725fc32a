/*
 * Converts between favourite-item DTOs and FavouriteUserItemEntity as a Spring component. Creation
 * builds a new entity from the create DTO plus the caller's user id. Patching changes an existing
 * entity in place. The two output methods copy the entity's fields and differ only in whether the
 * user id is exposed.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.mapper;

import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class FavouriteUserItemMapperImpl implements FavouriteUserItemMapper {

    @Override
    public FavouriteUserItemEntity createDtoToEntity(InputCreateFavouriteUserItemDto dto, UUID userId) {
        // Null is returned only when both arguments are null; a null dto with a user id still
        // yields an entity holding just that user id.
        if ( dto == null && userId == null ) {
            return null;
        }

        FavouriteUserItemEntity.FavouriteUserItemEntityBuilder<?, ?> favouriteUserItemEntity = FavouriteUserItemEntity.builder();

        // Id, creation and update times and version are never set here, so they stay at the
        // builder's defaults until something else fills them.
        if ( dto != null ) {
            favouriteUserItemEntity.context( dto.getContext() );
            favouriteUserItemEntity.subContext( dto.getSubContext() );
            favouriteUserItemEntity.itemId( dto.getItemId() );
            favouriteUserItemEntity.followed( dto.isFollowed() );
        }
        // The user id always comes from the separate argument rather than the DTO, and it is set
        // even when dto is null.
        favouriteUserItemEntity.userId( userId );

        return favouriteUserItemEntity.build();
    }

    @Override
    public void patchDtoToEntity(FavouriteUserItemEntity entity, InputPatchFavouriteUserItemDto dto) {
        if ( dto == null ) {
            return;
        }

        // Only a non-null followed value is applied, so an omitted field keeps the current flag:
        // followed=false sets it to false, while an absent followed changes nothing.
        if ( dto.getFollowed() != null ) {
            entity.setFollowed( dto.getFollowed() );
        }
    }

    @Override
    public OutputFavouriteUserItemDto toOutputDto(FavouriteUserItemEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputFavouriteUserItemDto.OutputFavouriteUserItemDtoBuilder<?, ?> outputFavouriteUserItemDto = OutputFavouriteUserItemDto.builder();

        // The user id is left out of this DTO; toOutputSubscriberDto below is the variant that
        // includes it.
        outputFavouriteUserItemDto.id( entity.getId() );
        outputFavouriteUserItemDto.context( entity.getContext() );
        outputFavouriteUserItemDto.subContext( entity.getSubContext() );
        outputFavouriteUserItemDto.itemId( entity.getItemId() );
        outputFavouriteUserItemDto.followed( entity.isFollowed() );
        outputFavouriteUserItemDto.creationTime( entity.getCreationTime() );
        outputFavouriteUserItemDto.updateTime( entity.getUpdateTime() );

        return outputFavouriteUserItemDto.build();
    }

    @Override
    public OutputFavouriteUserItemSubscriberDto toOutputSubscriberDto(FavouriteUserItemEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputFavouriteUserItemSubscriberDto.OutputFavouriteUserItemSubscriberDtoBuilder<?, ?> outputFavouriteUserItemSubscriberDto = OutputFavouriteUserItemSubscriberDto.builder();

        outputFavouriteUserItemSubscriberDto.id( entity.getId() );
        outputFavouriteUserItemSubscriberDto.context( entity.getContext() );
        outputFavouriteUserItemSubscriberDto.subContext( entity.getSubContext() );
        outputFavouriteUserItemSubscriberDto.itemId( entity.getItemId() );
        outputFavouriteUserItemSubscriberDto.followed( entity.isFollowed() );
        outputFavouriteUserItemSubscriberDto.creationTime( entity.getCreationTime() );
        outputFavouriteUserItemSubscriberDto.updateTime( entity.getUpdateTime() );
        // userId is the one field added beyond toOutputDto, identifying which user owns the
        // favourite.
        outputFavouriteUserItemSubscriberDto.userId( entity.getUserId() );

        return outputFavouriteUserItemSubscriberDto.build();
    }
}
