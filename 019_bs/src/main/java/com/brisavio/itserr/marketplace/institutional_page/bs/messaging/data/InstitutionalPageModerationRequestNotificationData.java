/*
 * Builder-made payload for a moderation-request notification; resolveUri is a primitive, so it is
 * false unless the builder sets it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageModerationRequestNotificationData {
	private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
