/*
 * Holds a membership change's user, root page, page hierarchy and user id list, built through a
 * Lombok builder with generated accessors and equality.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class MembershipChangeNotificationData {
  /**
   * Boxed, so if the builder never sets it, it stays null, while the primitive resolveUri falls
   * back to false.
   */
  private Boolean wpLeader;
  private UUID memberUserId;
  private UUID rootInstitutionalPageId;
  private String rootInstitutionalPageName;
  private Map<UUID, String> hierarchyInstitutionalPages;
  private List<UUID> notifyUserIds;

  /**
   * Whether the URI should be resolved
   */
  private boolean resolveUri;
}
