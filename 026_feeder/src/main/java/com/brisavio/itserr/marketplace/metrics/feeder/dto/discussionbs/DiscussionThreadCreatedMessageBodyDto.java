package com.brisavio.itserr.marketplace.metrics.feeder.dto.discussionbs;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A thread created on a discussion, as discussion-bs publishes it.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DiscussionThreadCreatedMessageBodyDto extends MessagingEventDto<DiscussionThreadCreatedMessageBodyDto.AdditionalData> {

    /**
     * The resource the discussion is about: its id and type (item for catalog items).
     */
    @Data
    @NoArgsConstructor
    public static class AdditionalData {
        private String discussionResourceId;
        private String discussionResourceType;
    }
}
