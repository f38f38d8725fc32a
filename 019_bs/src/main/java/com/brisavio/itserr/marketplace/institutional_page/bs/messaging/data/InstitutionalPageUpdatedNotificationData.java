/*
 * Holds publication state and recipient ids for an institutional page update notification,
 * assembled through the Lombok-generated builder.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageUpdatedNotificationData {


    private Boolean published;
    private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
