/*
 * A separate event class with the same payload, letting listeners subscribe to subscription
 * changes by type; listeners of EventApplicationEvent also receive it as a subclass.
 */
package com.brisavio.itserr.marketplace.event.bs.bean;

import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;

import lombok.EqualsAndHashCode;

import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class EventSubscriptionApplicationEvent extends EventApplicationEvent {

  public EventSubscriptionApplicationEvent(@NonNull OutputEventDto source,
                                           @NonNull MessagingEventType eventType) {
    super(source, eventType);
  }
}
