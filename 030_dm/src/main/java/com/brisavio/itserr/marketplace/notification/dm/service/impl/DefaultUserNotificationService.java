/*
 * Each operation on one notification first loads it through findByUser, so a missing id and a
 * notification of another user both end in UserNotificationNotFoundException before anything is
 * changed. Creation turns one input into a list of entities and resets their flags before a single
 * saveAll; patching stamps the update time and flushes. Deletion writes the archive copy and
 * removes the live row in one transaction, so a runtime failure in either step rolls back both.
 * The bulk patch changes only the read flag, in one repository query with no entities loaded.
 */
package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.UserDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;
import com.brisavio.itserr.marketplace.notification.dm.exception.UserNotificationNotFoundException;
import com.brisavio.itserr.marketplace.notification.dm.mapper.ArchivedUserNotificationMapper;
import com.brisavio.itserr.marketplace.notification.dm.mapper.UserNotificationMapper;
import com.brisavio.itserr.marketplace.notification.dm.repository.ArchivedUserNotificationRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.UserNotificationRepository;
import com.brisavio.itserr.marketplace.notification.dm.service.UserNotificationService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Creates, patches and deletes user notifications. A deleted notification is moved to the archive
 * table; a notification of another user is not found.
 */
@Service
@RequiredArgsConstructor
public class DefaultUserNotificationService implements UserNotificationService {

    /**
     * Holds the live notifications; its user queries take the user three ways, as id text,
     * username and email.
     */
    private final UserNotificationRepository userNotificationRepository;
    private final UserNotificationMapper userNotificationMapper;
    private final ArchivedUserNotificationRepository archivedUserNotificationRepository;
    private final ArchivedUserNotificationMapper archivedUserNotificationMapper;

    @Override
    @NonNull
    @Transactional
    public List<OutputUserNotificationDto> create(@NonNull InputCreateUserNotificationDto input) {
        // One input may give several entities, all saved together below.
        List<UserNotificationEntity> entities = userNotificationMapper.toEntities(input);
        entities.forEach(entity -> {
            // The column is NOT NULL: no placeholder values are stored as an empty map.
            if (entity.getPlaceholderValues() == null) {
                // A JSON null for placeholderValues in the request reaches this point and becomes
                // an empty map here.
                entity.setPlaceholderValues(new HashMap<>());
            }
            // Set on every new entity, overriding whatever the mapper copied, so each notification
            // starts unread and unarchived.
            entity.setRead(false);
            entity.setArchived(false);
        });
        // The DTOs are built from the entities saveAll returns, so the response carries the values
        // assigned on save, such as the ids the caller reads back.
        return userNotificationRepository.saveAll(entities).stream().map(userNotificationMapper::toDto).toList();
    }

    @Override
    @NonNull
    @Transactional
    public OutputPatchUserNotificationDto patchById(@NonNull UserDto user, @NonNull UUID notificationId,
                                                    @NonNull InputPatchUserNotificationDto input) {
        UserNotificationEntity entity = findByUser(user, notificationId);
        userNotificationMapper.patchEntity(input, entity);
        // Stamped on every patch, even one that changes nothing; truncating to microseconds
        // matches the resolution of PostgreSQL timestamps.
        entity.setUpdateTime(ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS));
        // Flushing sends the update to the database within this call, so a database error surfaces
        // here.
        return userNotificationMapper.toPatchDto(userNotificationRepository.saveAndFlush(entity));
    }

    @Override
    @Transactional
    public void deleteById(@NonNull UserDto user, @NonNull UUID notificationId) {
        UserNotificationEntity entity = findByUser(user, notificationId);
        // The archive copy is saved before the live row is deleted; both are undone together if
        // either fails.
        archivedUserNotificationRepository.save(archivedUserNotificationMapper.toArchivedEntity(entity));
        userNotificationRepository.delete(entity);
    }

    @Override
    @Transactional
    public void patchAll(@NonNull UserDto user, @NonNull InputPatchUserNotificationsDto input) {
        // Null read leaves every notification unchanged.
        if (input.getRead() != null) {
            // One bulk update over all notifications whose user matches the id, username or email.
            userNotificationRepository.updateRead(user.id().toString(), user.username(), user.email(), input.getRead());
        }
    }

    private UserNotificationEntity findByUser(UserDto user, UUID notificationId) {
        // The user is passed in all three forms because the stored user column may hold any of
        // them.
        return userNotificationRepository.findByUserAndId(user.id().toString(), user.username(), user.email(),
                notificationId).orElseThrow(() -> new UserNotificationNotFoundException(notificationId));
    }
}
