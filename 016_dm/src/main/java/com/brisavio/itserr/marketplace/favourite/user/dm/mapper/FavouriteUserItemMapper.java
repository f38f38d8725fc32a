/*
 * MapStruct contract, using the shared settings in MapperConfiguration, that converts between the
 * request bodies, the live entity and the two response shapes. The implementation is generated
 * when the code is built.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.mapper;

import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;

import java.util.UUID;

import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.NullValuePropertyMappingStrategy;

@Mapper(config = MapperConfiguration.class)
public interface FavouriteUserItemMapper {

    /**
     * id, timestamps and version are left for persistence and the entity hooks to set. userId
     * comes from the second parameter, since the create body has no owner.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "creationTime", ignore = true)
    @Mapping(target = "updateTime", ignore = true)
    @Mapping(target = "version", ignore = true)
    FavouriteUserItemEntity createDtoToEntity(InputCreateFavouriteUserItemDto dto, UUID userId);

    /**
     * With IGNORE, a null followed in the patch skips the setter, so an empty patch keeps the
     * stored value.
     */
    @BeanMapping(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
    void patchDtoToEntity(@MappingTarget FavouriteUserItemEntity entity, InputPatchFavouriteUserItemDto dto);

    OutputFavouriteUserItemDto toOutputDto(FavouriteUserItemEntity entity);

    /**
     * Also copies userId, which the subscriber response carries and toOutputDto leaves out.
     */
    OutputFavouriteUserItemSubscriberDto toOutputSubscriberDto(FavouriteUserItemEntity entity);
}
