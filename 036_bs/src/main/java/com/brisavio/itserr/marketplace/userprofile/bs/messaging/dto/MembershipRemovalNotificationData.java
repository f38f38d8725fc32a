/*
 * Holds the data for a membership-removal notification, created through Lombok's builder and given
 * getters, setters, equals and hashCode by @Data.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MembershipRemovalNotificationData {

    /**
     * A boxed Boolean, so it stays null when the builder never sets it.
     */
    private Boolean wpLeader;
    private UUID memberUserId;
    private List<UUID> notifyUserIds;
    private Map<UUID, String> hierarchyInstitutionalPages;
}
