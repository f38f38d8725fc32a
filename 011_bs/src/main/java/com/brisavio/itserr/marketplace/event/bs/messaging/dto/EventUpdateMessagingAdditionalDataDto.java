package com.brisavio.itserr.marketplace.event.bs.messaging.dto;

import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Additional data of the event updated message: the subscribers to notify.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
public class EventUpdateMessagingAdditionalDataDto extends EventMessagingAdditionalDataDto {
    private Boolean resolveUri;
    private Set<UUID> receivers;
}
