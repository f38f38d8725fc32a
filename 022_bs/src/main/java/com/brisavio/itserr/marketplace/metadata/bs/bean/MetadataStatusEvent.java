/*
 * MetadataEvent subtype with no extra state. Its separate class lets listeners typed on it be told
 * apart from moderation-request events; the payload and EventType are inherited.
 */
package com.brisavio.itserr.marketplace.metadata.bs.bean;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;

import lombok.EqualsAndHashCode;

import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class MetadataStatusEvent extends MetadataEvent {

  public MetadataStatusEvent(@NonNull OutputMetadataDto source, @NonNull EventType eventType) {
    super(source, eventType);
  }

}
