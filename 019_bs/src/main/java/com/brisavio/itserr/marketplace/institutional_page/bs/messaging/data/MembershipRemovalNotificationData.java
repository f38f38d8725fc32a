package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

/**
 * <h1>Notification Data of Membership Removal Notification</h1>
 */
@Data
@Builder
public class MembershipRemovalNotificationData {
    /**
     * Whether the removed member was a leader of its Working Party or not (OPTIONAL).
     */
    private Boolean wpLeader;

    /**
     * Identifier of the removed member
     */
    private UUID memberUserId;

    /**
     * Institutional pages of the hierarchy, by identifier.
     */
    private Map<UUID, String> hierarchyInstitutionalPages;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;

    /**
     * List of UUID of users to be notified.
     */
    private List<UUID> notifyUserIds;
}
