/*
 * Replaces tokens of the form {{i18n:type:key}} in a message with localized text. For each token,
 * it reads the key's value from the caller's placeholder map and loads the cached placeholder
 * value templates for the token's type and the language. It then substitutes the localized value
 * of the first template whose value matches, ignoring case. A token that cannot be resolved stays
 * in the message unchanged.
 */
package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationPlaceholderValueTemplateRepository;
import com.brisavio.itserr.marketplace.notification.dm.service.LocalizedPlaceholderValueService;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DefaultLocalizedPlaceholderValueService implements LocalizedPlaceholderValueService {

    /**
     * Group 1 is the value type and group 2 the placeholder name. Both groups are lazy, so
     * '{{i18n:status:state}}' gives 'status' and 'state', and group 1 stops at the first colon.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{\\{i18n\\:(.+?)\\:(.+?)\\}\\}");

    private final NotificationPlaceholderValueTemplateRepository notificationPlaceholderValueTemplateRepository;

    @Override
    public String resolvePlaceholders(
            final String message, final String languageCode, final Map<String, String> placeholders
    ) {
        // Copies the map so that a null map behaves as an empty one and the caller's map is left
        // untouched.
        var actualPlaceholders = Optional.ofNullable(placeholders)
                .map(HashMap::new)
                .orElseGet(HashMap::new);
        // quoteReplacement keeps '$' and backslashes in the localized text literal; an unresolved
        // token is replaced by its own full match (group 0).
        return PLACEHOLDER_PATTERN.matcher(message).replaceAll(
                mr -> Matcher.quoteReplacement(resolvePlaceholder(mr.group(1), languageCode, mr.group(2), actualPlaceholders)
                        .orElse(mr.group(0)))
        );
    }

    private Optional<String> resolvePlaceholder(
        String valueType, String languageCode, String placeholder, Map<String, String> actualPlaceholders) {
        // A blank type or name, or a missing or blank value in the map, yields empty, so the token
        // stays as written.
        if (StringUtils.isNotBlank(valueType) && StringUtils.isNotBlank(placeholder)) {
            var placeholderValue = actualPlaceholders.get(placeholder);
            if (StringUtils.isNotBlank(placeholderValue)) {
                // For example, with placeholders {state=OPEN}, token {{i18n:status:state}} and
                // language 'it', the templates for ('status','it') are scanned, and one whose
                // placeholderValue is 'open' supplies the localized value.
                var placeholderValues = notificationPlaceholderValueTemplateRepository
                        .findByValueTypeAndLanguageCode(valueType, languageCode);
                return placeholderValues.stream()
                        .filter(e -> e.getPlaceholderValue().equalsIgnoreCase(placeholderValue))
                        .findFirst()
                        .map(NotificationPlaceholderValueTemplateEntity::getLocalizedValue);
            }
        }
        return Optional.empty();
    }

}
