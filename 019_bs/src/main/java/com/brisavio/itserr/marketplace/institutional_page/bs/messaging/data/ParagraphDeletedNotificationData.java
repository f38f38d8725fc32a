/*
 * Holds a deleted paragraph's title and a list of user ids, built through a Lombok builder with
 * generated accessors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ParagraphDeletedNotificationData {
  private String paragraphTitle;
  private List<UUID> notifyUserIds;
}
