/*
 * Value object for an invitation status change; Lombok's @Builder and @Data generate its builder,
 * accessors, equals, hashCode and toString.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MemberInvitationStatusChangeNotificationData {
	/**
	 * Boxed Boolean, so a value left unset stays null.
	 */
	private Boolean approved;
	private String message;
	private Boolean wpLeader;
	private UUID invitedUser;
	private UUID rootInstitutionalPageId;
	private String rootInstitutionalPageName;
	private List<UUID> notifyUserIds;
	private Map<UUID, String> hierarchyInstitutionalPages;
}
