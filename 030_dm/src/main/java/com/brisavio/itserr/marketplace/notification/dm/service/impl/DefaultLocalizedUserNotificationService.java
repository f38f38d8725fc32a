/*
 * Reads user notifications and turns each into a localized output DTO. Every lookup passes the
 * entity first through toLocalizedDto, which picks the first template found among the caller's
 * preferred languages and resolves i18n placeholders in its text. It then passes through
 * enrichUriDetails, which adds a resource link when the notification's placeholder values ask for
 * one. findAll pages one user's notifications filtered by read and archived state, newest first;
 * findById and findByUser return a single notification or throw UserNotificationNotFoundException.
 * All three public methods run in read-only transactions.
 */
package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationUriDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.UserDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity_;
import com.brisavio.itserr.marketplace.notification.dm.exception.UserNotificationNotFoundException;
import com.brisavio.itserr.marketplace.notification.dm.mapper.LocalizedUserNotificationMapper;
import com.brisavio.itserr.marketplace.notification.dm.repository.UserNotificationRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.specification.UserNotificationSpecifications;
import com.brisavio.itserr.marketplace.notification.dm.service.LanguageService;
import com.brisavio.itserr.marketplace.notification.dm.service.LocalizedPlaceholderValueService;
import com.brisavio.itserr.marketplace.notification.dm.service.LocalizedUserNotificationService;
import com.brisavio.itserr.marketplace.notification.dm.service.NotificationResourceEntityMapService;
import com.brisavio.itserr.marketplace.notification.dm.service.NotificationTemplateService;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultLocalizedUserNotificationService implements LocalizedUserNotificationService {

    /**
     * Keys read from a notification's placeholder values to build its link: resolveUri switches
     * the link on, and the uri* keys supply the resource type, id, status and view.
     */
    private static final String RESOLVE_URI = "resolveUri";
    private static final String RESOURCE_TYPE = "uriResourceType";
    private static final String RESOURCE_ID = "uriResourceId";
    private static final String RESOURCE_STATUS = "uriResourceStatus";
    private static final String RESOURCE_VIEW = "uriResourceView";

    private final UserNotificationRepository userNotificationRepository;
    private final NotificationTemplateService notificationTemplateService;
    private final LocalizedUserNotificationMapper localizedUserNotificationMapper;
    private final LanguageService languageService;
    private final NotificationResourceEntityMapService notificationResourceEntityMapService;
    private final LocalizedPlaceholderValueService localizedPlaceholderValueService;

    /**
     * Tries languages in the order languageService returns them and stops at the first one that
     * has a template for the notification type. With no template at all, the raw type string
     * becomes the message and placeholders are not resolved. For example, if the header prefers
     * 'it' then 'en' and only an English template exists, 'en' is selected.
     */
    private OutputLocalizedUserNotificationDto toLocalizedDto(
            final UserNotificationEntity entity, final String httpAcceptLanguage
    ) {
        var preferredLanguages = languageService.getPreferredLanguages(httpAcceptLanguage);
        OutputNotificationTemplateDto template = null;
        var type = entity.getType();
        for (String languageCode : preferredLanguages) {
            var templateOpt = notificationTemplateService.findByTypeAndLanguage(type, languageCode);
            if (templateOpt.isPresent()) {
                template = templateOpt.get();
                break;
            }
        }
        var localizedDto = localizedUserNotificationMapper.toDto(
                entity, template != null ? template.getText() : type
        );
        // Placeholders are resolved in the chosen template's language, which may not be the first
        // preferred one, so localized values match the template text.
        if (template != null) {
            localizedDto.setMessage(
                    localizedPlaceholderValueService.resolvePlaceholders(
                            localizedDto.getMessage(),
                            template.getLanguageCode(),
                            entity.getPlaceholderValues()
                    )
            );
        }
        return localizedDto;
    }

    /**
     * Adds link details when the resolveUri value is present and not 'false' in any letter case:
     * 'FALSE' disables the link, while 'no' or an empty string enables it. A missing resource
     * type, or a type with no mapping, is logged and the DTO is returned without a link.
     */
    private OutputLocalizedUserNotificationDto enrichUriDetails(
            OutputLocalizedUserNotificationDto dto,
            UserNotificationEntity entity
    ) {
        // A null placeholder map counts as empty, so such a notification never gets a link.
        var values = Optional.ofNullable(entity.getPlaceholderValues()).orElse(Map.of());

        var resolveUri = values.get(RESOLVE_URI);
        if (resolveUri != null && !resolveUri.equalsIgnoreCase("false")) {
            var resourceType = values.get(RESOURCE_TYPE);
            if (resourceType == null) {
                log.error("Uri resource type is missing for user notification id: {}", entity.getId());
                return dto;
            }

            // The type is lower-cased before lookup, so 'Report' and 'REPORT' reach the same
            // mapping and the same cache entry.
            var mapping = notificationResourceEntityMapService.findByResourceType(resourceType.toLowerCase());
            if (mapping == null) {
                log.error("No mapping found for resourceType='{}'", resourceType.toLowerCase());
                return dto;
            }

            // Id, status and view come straight from the placeholder values and may be null; only
            // the entity type comes from the mapping.
            var uriDto = OutputNotificationUriDto.builder()
                    .entityId(values.get(RESOURCE_ID))
                    .entityType(mapping.getEntityType())
                    .entityStatus(values.get(RESOURCE_STATUS))
                    .entityView(values.get(RESOURCE_VIEW))
                    .build();

            // The DTO is changed in place; every path returns the same instance it received.
            dto.setUri(uriDto);
            return dto;
        }
        return dto;
    }

    /**
     * Read-only transaction that joins any existing one; noRollbackFor covers every Exception, so
     * a failure thrown here does not mark the transaction for rollback.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputLocalizedUserNotificationDto> findAll(
            @NonNull final UserDto user,
            final Boolean read,
            final Boolean archived,
            @NonNull final Pageable pageable,
            final String httpAcceptLanguage
    ) {
        // The caller's sort is discarded: page number and size are kept, but results are always
        // ordered by creation time, newest first.
        var sortedPageable = PageRequest.of(
                pageable.getPageNumber(),
                pageable.getPageSize(),
                Sort.by(Sort.Direction.DESC, UserNotificationEntity_.CREATION_TIME)
        );
        // Ownership by id, username or email is combined with the read and archived filters; how a
        // null read or archived flag is treated is decided by UserNotificationSpecifications. Each
        // entity on the page is then localized and linked one by one.
        return userNotificationRepository.findAll(
                UserNotificationSpecifications.user(user.id(), user.username(), user.email())
                        .and(UserNotificationSpecifications.read(read))
                        .and(UserNotificationSpecifications.archived(archived)),
                sortedPageable
        ).map(n -> this.enrichUriDetails(toLocalizedDto(n, httpAcceptLanguage), n));
    }

    /**
     * Finds by id with no ownership check, so any existing notification is returned; an unknown id
     * throws UserNotificationNotFoundException.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputLocalizedUserNotificationDto findById(
            @NonNull final UUID notificationId, final String httpAcceptLanguage
    ) {
        return userNotificationRepository.findById(notificationId)
                .map(n -> enrichUriDetails(toLocalizedDto(n, httpAcceptLanguage), n))
                .orElseThrow(() -> new UserNotificationNotFoundException(notificationId));
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputLocalizedUserNotificationDto findByUser(
            @NonNull final UserDto user,
            @NonNull final UUID notificationId,
            final String httpAcceptLanguage
    ) {
        // user.id() is passed through toString for the string-typed query. A notification owned by
        // another user throws the same not-found exception as an unknown id, so callers cannot
        // tell the two cases apart.
        return userNotificationRepository.findByUserAndId(
                user.id().toString(), user.username(), user.email(), notificationId
        ).map(n -> enrichUriDetails(toLocalizedDto(n, httpAcceptLanguage), n))
         .orElseThrow(() -> new UserNotificationNotFoundException(notificationId));
    }

}
