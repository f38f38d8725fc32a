/*
 * Declares the conversion of a resource entity map entity to its DTO;
 * NotificationResourceEntityMapperImpl implements it as a Spring bean.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.NotificationResourceEntityMapDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationResourceEntityMapEntity;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface NotificationResourceEntityMapper {

    NotificationResourceEntityMapDto toDto(final NotificationResourceEntityMapEntity entity);
}
