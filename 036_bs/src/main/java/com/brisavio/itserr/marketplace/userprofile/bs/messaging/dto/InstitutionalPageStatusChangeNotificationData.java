/*
 * Plain data carrier for a messaging payload; Lombok generates getters, setters, equals, hashCode
 * and toString, and instances are built through the generated builder.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import com.brisavio.itserr.marketplace.userprofile.bs.messaging.enums.OperationType;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageStatusChangeNotificationData {
    /**
     * Boxed Boolean, as is published, so a flag the builder never sets stays null rather than
     * false.
     */
    private Boolean approved;
    private OperationType operationType;
    private String message;
    private Boolean published;
    private List<UUID> currentWpLeaders;
    private List<UUID> currentMembers;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    private List<UUID> notifyUserIds;
}
