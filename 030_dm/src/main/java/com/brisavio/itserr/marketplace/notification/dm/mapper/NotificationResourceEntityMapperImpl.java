/*
 * Converts a resource entity map entity to its DTO, copying resource type and entity type and
 * turning the id into its string form.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.NotificationResourceEntityMapDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationResourceEntityMapEntity;

import org.springframework.stereotype.Component;

@Component
public class NotificationResourceEntityMapperImpl implements NotificationResourceEntityMapper {

    @Override
    public NotificationResourceEntityMapDto toDto(NotificationResourceEntityMapEntity entity) {
        if ( entity == null ) {
            return null;
        }

        NotificationResourceEntityMapDto.NotificationResourceEntityMapDtoBuilder notificationResourceEntityMapDto = NotificationResourceEntityMapDto.builder();

        // The id is converted with toString only when present; a null id leaves the DTO's id unset
        // instead of throwing.
        if ( entity.getId() != null ) {
            notificationResourceEntityMapDto.id( entity.getId().toString() );
        }
        notificationResourceEntityMapDto.resourceType( entity.getResourceType() );
        notificationResourceEntityMapDto.entityType( entity.getEntityType() );

        return notificationResourceEntityMapDto.build();
    }
}
