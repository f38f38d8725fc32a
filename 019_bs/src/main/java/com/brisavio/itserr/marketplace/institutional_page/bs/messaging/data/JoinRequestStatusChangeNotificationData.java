/*
 * Holds the fields of a join-request status-change notification, created through the Lombok
 * builder with generated accessors, equals and toString.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class JoinRequestStatusChangeNotificationData {
    /**
     * Boxed, so it stays null unless set.
     */
    private Boolean approved;
    private String message;
    private List<UUID> requestingUsers;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
