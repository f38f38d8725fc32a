package com.brisavio.itserr.marketplace.event.bs.messaging.dto;

import java.time.LocalDate;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Additional data of the subscription and unsubscription messages: the maintainer to notify.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
public class EventSubscriptionMessagingAdditionalDataDto extends EventMessagingAdditionalDataDto {
    private Boolean resolveUri;
    private List<String> notifyUserIds;
    private LocalDate startDate;
}
