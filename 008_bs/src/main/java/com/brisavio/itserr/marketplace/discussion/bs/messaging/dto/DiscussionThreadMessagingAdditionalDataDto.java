package com.brisavio.itserr.marketplace.discussion.bs.messaging.dto;

import java.util.Set;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The additional data of a thread-created event: the discussion, its resource and the users to
 * notify.
 */
@Data
@NoArgsConstructor
public class DiscussionThreadMessagingAdditionalDataDto {
    private UUID discussionResourceId;
    private String discussionResourceType;
    private Set<String> notifyUserIds;
    private UUID discussionId;
    private String discussionTitle;
    private boolean resolveUri;
}
