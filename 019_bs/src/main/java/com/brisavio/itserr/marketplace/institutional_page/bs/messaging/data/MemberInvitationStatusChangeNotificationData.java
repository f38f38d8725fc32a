/*
 * Holds the fields of a member-invitation status-change notification, built through the Lombok
 * builder with generated accessors, equals and toString.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class MemberInvitationStatusChangeNotificationData {
    private Boolean approved;
    private String message;
    private Boolean wpLeader;
    private UUID invitedUser;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    /**
     * Keyed by UUID, so each id maps to at most one string.
     */
    private Map<UUID, String> hierarchyInstitutionalPages;
    private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
