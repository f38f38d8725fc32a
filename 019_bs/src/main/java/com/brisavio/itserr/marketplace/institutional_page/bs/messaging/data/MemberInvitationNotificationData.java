/*
 * Holds the fields of a member-invitation notification, built through the Lombok builder with
 * generated accessors, equals and toString.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class MemberInvitationNotificationData {
    private String message;
    private Boolean wpLeader;
    private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
