/*
 * Declares the copy from a live user notification entity to its archived counterpart;
 * ArchivedUserNotificationMapperImpl is the Spring bean implementing it.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.entity.ArchivedUserNotificationEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface ArchivedUserNotificationMapper {

    ArchivedUserNotificationEntity toArchivedEntity(final UserNotificationEntity src);
}
