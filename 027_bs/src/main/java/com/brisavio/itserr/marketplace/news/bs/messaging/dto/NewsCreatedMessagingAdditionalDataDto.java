package com.brisavio.itserr.marketplace.news.bs.messaging.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The additional data of a created news event, from which discussion-bs opens the news'
 * discussion.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class NewsCreatedMessagingAdditionalDataDto extends NewsMessagingAdditionalDataDto {

    private String content;
    private String imageUrl;
}
