/*
 * Adds the event's content and an image URL to the base additional data; SuperBuilder lets one
 * builder chain set these together with any inherited fields.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Additional data of the event created message.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
public class EventCreatedMessagingAdditionalDataDto extends EventMessagingAdditionalDataDto {
    private String content;
    private String imageUrl;
}
