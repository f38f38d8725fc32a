/*
 * Serves notification templates, email templates and placeholder value templates from three
 * in-memory maps, each rebuilt in full from its repository. A map is rebuilt when it has never
 * been loaded, when no timeout is configured, or when more than the configured number of seconds
 * has passed since its last load. Each public lookup locks its map, runs that map's expiry check
 * (which may reload while still holding the lock, since Java monitors are reentrant), and only
 * then reads. Notification templates are keyed by type plus normalized language, email templates
 * by language code, and placeholder value templates are grouped into lists under a
 * "language_valueType" key.
 */
package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.configuration.property.TemplateCacheConfigurationProperties;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationEmailTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.mapper.NotificationEmailTemplateMapper;
import com.brisavio.itserr.marketplace.notification.dm.mapper.NotificationPlaceholderValueTemplateMapper;
import com.brisavio.itserr.marketplace.notification.dm.mapper.NotificationTemplateMapper;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationEmailTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationPlaceholderValueTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.service.NotificationTemplateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Lombok supplies the logger and a constructor for the seven collaborator fields; the maps are
 * created inline, so every instance starts with empty caches and null load times.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultNotificationTemplateService implements NotificationTemplateService {
    /**
     * Its timeout, in seconds, sets how long each cache is reused before a full reload; a null
     * timeout makes every lookup reload.
     */
    private final TemplateCacheConfigurationProperties cacheConfig;
    private final NotificationTemplateRepository notificationTemplateRepository;
    private final NotificationTemplateMapper notificationTemplateMapper;
    private final NotificationEmailTemplateRepository notificationEmailTemplateRepository;
    private final NotificationEmailTemplateMapper notificationEmailTemplateMapper;
    private final NotificationPlaceholderValueTemplateRepository notificationPlaceholderValueTemplateRepository;
    private final NotificationPlaceholderValueTemplateMapper notificationPlaceholderValueTemplateMapper;

    /**
     * The map object is also the lock guarding this cache and its load time.
     */
    private final Map<TemplateId, OutputNotificationTemplateDto> templateCache = new HashMap<>();
    /**
     * Epoch milliseconds of the last reload; null until the first lookup triggers one.
     */
    private Long templateCacheLastLoad = null;

    private final Map<String, OutputNotificationEmailTemplateDto> emailTemplateCache = new HashMap<>();
    private Long emailTemplateCacheLastLoad = null;


    /**
     * Lists are built by appending, so several entities can share one key.
     */
    private final Map<String, List<OutputNotificationPlaceholderValueTemplateDto>> placeholderValueTemplateCache = new HashMap<>();
    private Long placeholderValueTemplateCacheLastLoad = null;

    private void loadNotificationTemplates() {
        log.debug("Loading notification templates from database");
        final List<NotificationTemplateEntity> templates = notificationTemplateRepository.findAll();
        // Callers already hold this lock, so the repository read above also runs under it; the
        // clear and refill happen together, so no reader sees a half-filled map.
        synchronized (templateCache) {
            templateCache.clear();
            // When two entities share a type and normalized language, the later one in findAll
            // order replaces the earlier.
            templates.forEach(t -> templateCache.put(new TemplateId(t.getNotificationType(), t.getLanguageCode()),
                    notificationTemplateMapper.toDto(t)));
        }
        // Stamped only after the map is filled, so a failing repository call leaves the old time
        // and the next lookup retries.
        templateCacheLastLoad = System.currentTimeMillis();
        log.debug("Notification templates loaded successfully");
    }

    @Override
    @NonNull
    public Optional<OutputNotificationTemplateDto> findByTypeAndLanguage(@NonNull final String notificationType,
            @NonNull final String languageCode) {
        // The language is normalized the same way as the stored keys, so " EN " and "en" find the
        // same entry; the type must match exactly.
        final TemplateId templateId = new TemplateId(notificationType, languageCode);
        cacheConfig.getTimeout();

        synchronized (templateCache) {
            // Checking expiry inside the lock keeps reload and read atomic with respect to other
            // callers.
            inValidateCache();
            return Optional.ofNullable(templateCache.get(templateId));
        }
    }

    @Override
    @NonNull
    public List<OutputNotificationTemplateDto> findByType(@NonNull String notificationType) {
        synchronized (templateCache) {
            inValidateCache();
            // Collects the entries for this type in every language; the result is empty when none
            // match, and the type comparison is case-sensitive.
            return templateCache.entrySet().stream()
                    .filter(entry -> notificationType.equals(entry.getKey().type()))
                    .map(Map.Entry::getValue)
                    .toList();
        }
    }

    @Override
    @NonNull
    public List<OutputNotificationEmailTemplateDto> findAllEmailTemplates() {
        synchronized (emailTemplateCache) {
            inValidateEmailCache();
            // Returns a new list of the current values, so a later reload does not change what the
            // caller holds.
            return emailTemplateCache.values().stream().toList();
        }
    }

    @Override
    @NonNull
    public List<OutputNotificationPlaceholderValueTemplateDto> findAllNotificationPlaceholderValueTemplates(@NonNull InputFindNotificationPlaceholderDto findNotificationPlaceholderDto) {
        synchronized (placeholderValueTemplateCache) {
            inValidatePlaceholderValueTemplateCache();
            // For language "it" and value type "EMAIL" the key is "it_EMAIL"; unlike TemplateId,
            // nothing is trimmed or lower-cased, so the codes must match the stored ones exactly.
            String key = findNotificationPlaceholderDto.getLanguageCode() + "_" + findNotificationPlaceholderDto.getValueType();
            // An unknown key yields an empty list rather than null.
            return placeholderValueTemplateCache.getOrDefault(key, Collections.emptyList());
        }
    }

    private void inValidateCache() {
        final Integer cacheTimeoutSec = cacheConfig.getTimeout();
        // With a timeout of 300 seconds, a reload happens once more than 300000 ms have passed
        // since the last load; exactly 300000 ms still counts as fresh.
        if (templateCacheLastLoad == null || cacheTimeoutSec == null
                || (System.currentTimeMillis() - templateCacheLastLoad) > cacheTimeoutSec * 1000) {
            log.debug("Notification templates cache is expired");
            loadNotificationTemplates();
        }
    }

    private void inValidateEmailCache() {
        final Integer cacheTimeoutSec = cacheConfig.getTimeout();
        if (emailTemplateCacheLastLoad == null || cacheTimeoutSec == null
                || (System.currentTimeMillis() - emailTemplateCacheLastLoad) > cacheTimeoutSec * 1000) {
            log.debug("Notification email templates cache is expired");
            loadNotificationEmailTemplates();
        }
    }

    private void inValidatePlaceholderValueTemplateCache() {
        final Integer cacheTimeoutSec = cacheConfig.getTimeout();
        if (placeholderValueTemplateCacheLastLoad == null || cacheTimeoutSec == null
                || (System.currentTimeMillis() - placeholderValueTemplateCacheLastLoad) > cacheTimeoutSec * 1000) {
            log.debug("Notification placeholder value templates cache is expired");
            loadNotificationPlaceholderValueTemplates();
        }
    }

    // Cache key; the language code is trimmed and lower-cased
    private record TemplateId(String type, String languageCode) {
        /**
         * StringUtils passes null through unchanged, so a null language code stays null instead of
         * throwing.
         */
        public TemplateId(final String type, final String languageCode) {
            this.type = type;
            this.languageCode = StringUtils.lowerCase(StringUtils.trim(languageCode));
        }
    }

    private void loadNotificationEmailTemplates() {
        log.debug("Loading notification email templates from database");
        final List<NotificationEmailTemplateEntity> emailTemplates = notificationEmailTemplateRepository.findAll();
        synchronized (emailTemplateCache) {
            emailTemplateCache.clear();
            // Keyed by the raw language code; entities sharing a code leave only the last one
            // read.
            emailTemplates.forEach(t -> emailTemplateCache.put(t.getLanguageCode(), notificationEmailTemplateMapper.toDto(t)));
        }
        emailTemplateCacheLastLoad = System.currentTimeMillis();
        log.debug("Notification email templates loaded successfully");
    }

    private void loadNotificationPlaceholderValueTemplates() {
        log.debug("Loading notification placeholder value templates from database");
        final List<NotificationPlaceholderValueTemplateEntity> placeholderValueTemplates = notificationPlaceholderValueTemplateRepository.findAll();
        synchronized (placeholderValueTemplateCache) {
            placeholderValueTemplateCache.clear();
            placeholderValueTemplates.forEach(t -> {
                // Built the same way as the lookup key, so both sides must produce identical
                // strings.
                String key = t.getLanguageCode() + "_" + t.getValueType();
                // The first entity for a key creates its list, and later ones append to it,
                // keeping findAll order.
                placeholderValueTemplateCache.computeIfAbsent(key, k -> new ArrayList<>())
                        .add(notificationPlaceholderValueTemplateMapper.toDto(t));
            });
        }
        placeholderValueTemplateCacheLastLoad = System.currentTimeMillis();
        log.debug("Notification placeholder value templates loaded successfully");
    }
}
