package com.brisavio.itserr.marketplace.notification.bs.client.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The message text of a notification type in one language, placeholders unresolved.
 */
@Data
@Builder
@AllArgsConstructor
public class OutputNotificationTemplateDto {

    private UUID id;
    private String type;
    private String languageCode;
    private String text;
}
