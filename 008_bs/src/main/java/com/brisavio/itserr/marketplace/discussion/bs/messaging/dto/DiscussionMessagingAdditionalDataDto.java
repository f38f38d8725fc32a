package com.brisavio.itserr.marketplace.discussion.bs.messaging.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The additional data of a discussion event, and what a resource event must carry to open a
 * discussion (the item's maintainer for catalog items).
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussionMessagingAdditionalDataDto {
    private String content;
    private String visibility;
    private String imageUrl;
    private UUID maintainerId;
}
