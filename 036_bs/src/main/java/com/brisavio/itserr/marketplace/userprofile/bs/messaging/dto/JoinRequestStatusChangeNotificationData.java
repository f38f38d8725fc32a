/*
 * Mutable payload with Lombok-generated accessors and builder, holding user id lists, a page id
 * and name, and a message.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class JoinRequestStatusChangeNotificationData {

    /**
     * Boxed, so it stays null unless the builder sets it.
     */
    private Boolean approved;
    private String message;
    private List<UUID> requestingUsers;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    private List<UUID> notifyUserIds;
}
