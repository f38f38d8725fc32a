/*
 * Maps user notifications between API DTOs and entities: a create request becomes one entity per
 * distinct user, an entity becomes a full or patch-shaped output DTO, and a patch request changes
 * only read and archived on an existing entity. Id, timestamps and version are never taken from
 * input, and a patch that sets read to true also stamps lastReadTime through the after-mapping
 * hook.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.mapstruct.AfterMapping;
import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.springframework.lang.NonNull;

@Mapper(config = MapperConfiguration.class)
public interface UserNotificationMapper {

    /**
     * The user is ignored here because toEntities sets it per recipient; read, archived and
     * lastReadTime are not set by this mapping.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "creationTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "version", ignore = true),
            @Mapping(target = "read", ignore = true),
            @Mapping(target = "archived", ignore = true),
            @Mapping(target = "lastReadTime", ignore = true),
            @Mapping(target = "user", ignore = true)
    })
    UserNotificationEntity toEntityWithoutUser(final InputCreateUserNotificationDto src);

    @NonNull
    default List<UserNotificationEntity> toEntities(final InputCreateUserNotificationDto src) {
        // A null request, a null user list or an empty one all give an empty, mutable list, so no
        // entity is created.
        if ( src == null || src.getUsers() == null || src.getUsers().isEmpty()) {
            return new ArrayList<>();
        }

        // Remove duplicated values in case the same value is present multiple times in the array
        Set<String> users = new LinkedHashSet<>(src.getUsers());

        // Each user gets a freshly mapped entity, so no two entities share one placeholder map;
        // users [a, b, a] give two entities, for a then b. The list from Stream.toList is
        // unmodifiable.
        return users.stream()
                .map( user -> {
                    UserNotificationEntity entity = toEntityWithoutUser( src );
                    entity.setUser( user );
                    return entity;
                }).toList();
    }

    OutputUserNotificationDto toDto(final UserNotificationEntity userNotificationEntity);

    /**
     * ignoreByDefault limits the patch to read and archived, and the IGNORE strategy skips null
     * values, so a body with only archived=true leaves read unchanged.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "creationTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "version", ignore = true),
            @Mapping(target = "read", source = "read"),
            @Mapping(target = "archived", source = "archived")
    })
    @BeanMapping(nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE, ignoreByDefault = true)
    void patchEntity(final InputPatchUserNotificationDto dto, @MappingTarget UserNotificationEntity entity);

    OutputPatchUserNotificationDto toPatchDto(final UserNotificationEntity userNotificationEntity);

    @AfterMapping
    default void afterPatchEntity(@NotNull final InputPatchUserNotificationDto dto, @MappingTarget final UserNotificationEntity entity) {
        // Only an explicit true refreshes lastReadTime, each time it is sent; false or null leaves
        // it as is, so un-reading keeps the old time. Example: 12:00:00.123456789 becomes
        // 12:00:00.123456.
        if ( Boolean.TRUE.equals( dto.getRead() )) {
            // Use a UTC time truncated to microseconds
            entity.setLastReadTime(ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS));
        }
    }
}
