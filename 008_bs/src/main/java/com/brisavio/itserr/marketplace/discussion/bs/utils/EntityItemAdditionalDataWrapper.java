/*
 * Jackson target for an additionalData object whose operationType stays a plain string, so any
 * text value deserializes; unknown fields are ignored.
 */
package com.brisavio.itserr.marketplace.discussion.bs.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityItemAdditionalDataWrapper {
    String operationType;
}
