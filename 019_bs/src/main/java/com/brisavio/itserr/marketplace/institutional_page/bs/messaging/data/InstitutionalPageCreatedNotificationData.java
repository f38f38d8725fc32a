/*
 * Builder-made payload for a page-creation notification, carrying the publication flag, the image
 * URL and the recipients.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageCreatedNotificationData {
	/**
	 * Boxed, so it stays null when the builder leaves it unset.
	 */
	private Boolean published;
	private String imageUrl;
	private List<UUID> notifyUserIds;
}
