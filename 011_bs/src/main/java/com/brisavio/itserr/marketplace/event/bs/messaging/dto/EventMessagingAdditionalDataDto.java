package com.brisavio.itserr.marketplace.event.bs.messaging.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Base of the additional data of the event messages.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@ToString
public class EventMessagingAdditionalDataDto {
}
