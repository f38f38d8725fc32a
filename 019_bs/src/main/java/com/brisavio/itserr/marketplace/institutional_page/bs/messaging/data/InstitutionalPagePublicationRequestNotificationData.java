/*
 * Builder-made payload for a publication-request notification, holding only the user IDs to
 * notify.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPagePublicationRequestNotificationData {
	private List<UUID> notifyUserIds;
}
