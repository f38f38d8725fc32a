package com.brisavio.itserr.marketplace.notificationfeeder.bs.client.dto;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A notification that notification-bs stored (the feeder reads none of it).
 */
@Data
@NoArgsConstructor
public class OutputUserNotificationDto {

    private UUID id;
    private String user;
    private String type;
    private String referencedId;
}
