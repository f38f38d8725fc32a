/*
 * Spring application event that carries an OutputMetadataDto as its source together with an
 * EventType. getMetadata casts the source back, and the constructor's typed source parameter is
 * what keeps that cast valid.
 */
package com.brisavio.itserr.marketplace.metadata.bs.bean;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;

import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class MetadataEvent extends ApplicationEvent {

  @Getter
  private final EventType eventType;

  public MetadataEvent(@NonNull OutputMetadataDto source, @NonNull EventType eventType) {
    super(source);
    // A null eventType fails here with a NullPointerException naming the field; a null source is
    // already rejected by EventObject with an IllegalArgumentException.
    this.eventType = Objects.requireNonNull(eventType, "eventType cannot be null");
  }

  public OutputMetadataDto getMetadata() {
    return (OutputMetadataDto) getSource();
  }
}
