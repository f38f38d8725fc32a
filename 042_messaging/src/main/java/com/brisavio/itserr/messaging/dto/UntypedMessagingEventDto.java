package com.brisavio.itserr.messaging.dto;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * A messaging event whose additional data is read as a plain map.
 */
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UntypedMessagingEventDto extends MessagingEventDto<Map<String, Object>> {
}
