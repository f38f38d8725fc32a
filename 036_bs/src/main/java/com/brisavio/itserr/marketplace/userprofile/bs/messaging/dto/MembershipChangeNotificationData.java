/*
 * Value object for a membership change, made through the Lombok-generated builder; any field not
 * set stays null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MembershipChangeNotificationData {
	private Boolean wpLeader;
	private UUID memberUserId;
	/**
	 * Collections are stored as passed in, without copying.
	 */
	private List<UUID> notifyUserIds;
	private UUID rootInstitutionalPageId;
	private String rootInstitutionalPageName;
	private Map<UUID, String> hierarchyInstitutionalPages;
}
