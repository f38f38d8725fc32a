/*
 * A Spring application event that carries an OutputEventDto as its source, together with a
 * messaging event type and the instant the object was created, so listeners get both the payload
 * and what kind of change it describes.
 */
package com.brisavio.itserr.marketplace.event.bs.bean;

import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public class EventApplicationEvent extends ApplicationEvent {

  private final MessagingEventType eventType;
  private final Instant eventTimestamp;

  public EventApplicationEvent(@NonNull OutputEventDto source,
                               @NonNull MessagingEventType eventType) {
    super(source);
    this.eventType = eventType;
    // The timestamp is taken when the object is built, not when it is published or handled.
    this.eventTimestamp = Instant.now();
  }

  /**
   * The cast holds because the only constructor takes an OutputEventDto as the source.
   */
  public OutputEventDto getEvent() {
    return (OutputEventDto) getSource();
  }
}
