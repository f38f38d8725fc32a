/*
 * Replaces localized tokens of the form {{i18n:valueType:placeholder}} in a message. For each
 * token it takes the placeholder's raw value from the caller's map and fetches the value templates
 * for that value type and language from the remote notification client. It then substitutes the
 * localized value of the first entry whose raw value matches, ignoring case. A token that cannot
 * be resolved stays in the text unchanged.
 */
package com.brisavio.itserr.marketplace.notification.bs.service.impl;

import com.brisavio.itserr.marketplace.notification.bs.client.NotificationDmClient;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.bs.service.LocalizedPlaceholderValueService;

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
     * {{i18n:STATUS:state}} yields STATUS and state.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{\\{i18n\\:(.+?)\\:(.+?)\\}\\}");

    private final NotificationDmClient notificationDmClient;

    @Override
    public String resolvePlaceholders(final String message, final String languageCode, final Map<String, String> placeholders) {
        // A null map becomes an empty copy, so the lookups below never run against null.
        var actualPlaceholders = Optional.ofNullable(placeholders).map(HashMap::new).orElseGet(HashMap::new);

        // The message must not be null. quoteReplacement keeps any $ or backslash in a localized
        // value literal, and group 0 puts the whole token back when nothing resolves.
        return PLACEHOLDER_PATTERN.matcher(message).replaceAll(mr -> Matcher.quoteReplacement(resolvePlaceholder(mr.group(1), languageCode, mr.group(2), actualPlaceholders).orElse(mr.group(0)))
        );
    }

    private Optional<String> resolvePlaceholder(String valueType, String languageCode, String placeholder, Map<String, String> actualPlaceholders) {

        // A blank type or name resolves to nothing.
        if (StringUtils.isNotBlank(valueType) && StringUtils.isNotBlank(placeholder)) {

            var placeholderValue = actualPlaceholders.get(placeholder);

            // A missing or blank raw value also leaves the token untouched, without a remote call.
            if (StringUtils.isNotBlank(placeholderValue)) {

                var inputNotificationPlaceholderValueDto = InputFindNotificationPlaceholderDto.builder()
                        .valueType(valueType)
                        .languageCode(languageCode)
                        .build();

                // Each resolvable token costs one remote call. Nothing is cached between tokens or
                // between messages.
                var placeholderValues =
                        notificationDmClient.getNotificationPlaceholderValueTemplate(inputNotificationPlaceholderValueDto);

                // Example: with state mapped to "approved", an entry whose placeholder value is
                // "APPROVED" matches and its localized value replaces the token. A null localized
                // value gives an empty Optional, so the token is kept.
                return placeholderValues.stream().filter(e -> e.getPlaceholderValue().equalsIgnoreCase(placeholderValue)).findFirst()
                        .map(OutputNotificationPlaceholderValueTemplateDto::getLocalizedValue);
            }
        }

        return Optional.empty();
    }

}
