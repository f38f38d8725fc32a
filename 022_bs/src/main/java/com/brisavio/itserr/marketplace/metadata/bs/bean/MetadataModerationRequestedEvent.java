/*
 * MetadataEvent subtype that adds no state. Its own class lets Spring listeners declared for this
 * type receive only these events, while the payload and EventType come from MetadataEvent.
 */
package com.brisavio.itserr.marketplace.metadata.bs.bean;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;

import lombok.EqualsAndHashCode;

import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class MetadataModerationRequestedEvent extends MetadataEvent {

  public MetadataModerationRequestedEvent(@NonNull OutputMetadataDto source, @NonNull EventType eventType) {
    super(source, eventType);
  }
}
