/*
 * Builder-made payload for a page-deletion notification; resolveUri stays false unless it is set,
 * while the boxed published stays null.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageDeletedNotificationData {
	private Boolean published;
	private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
