/*
 * Builds a notification DTO whose message is a localized template with {{key}} tokens replaced by
 * the entity's placeholder values; the template text arrives as a context argument, not from the
 * entity.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface LocalizedUserNotificationMapper {

    /**
     * Matches {{key}} tokens lazily, so 'Hi {{a}} and {{b}}' yields two matches with keys a and b,
     * not one match spanning both.
     */
    Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{\\{(.+?)\\}\\}");

    @Mappings({
            @Mapping(target = "uri", ignore = true),
            @Mapping(target = "message", expression = "java(resolveMessage(message, userNotificationEntity.getPlaceholderValues()))")
    })
    OutputLocalizedUserNotificationDto toDto(final UserNotificationEntity userNotificationEntity, @Context final String message);

    default String resolveMessage(final String message, @Context final Map<String, String> placeholders) {
        // A null placeholder map is treated as empty, and an unknown key keeps its whole token, so
        // 'Hi {{x}}' with no x stays 'Hi {{x}}'; the message itself must be non-null.
        Map<String, String> actualPlaceholders = placeholders != null? new HashMap<>(placeholders): new HashMap<>();
        // Values are inserted literally, so '$' and '\' are not treated as group references
        return PLACEHOLDER_PATTERN
                .matcher(message)
                .replaceAll(mr -> Matcher.quoteReplacement(actualPlaceholders.getOrDefault(mr.group(1), mr.group(0))));
    }
}
