/*
 * Jackson target that reads a JSON object's additionalData field into an AdditionalData and skips
 * unknown properties instead of failing, with Lombok-generated equality.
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
public class EntityAdditionalDataWrapper {
    private AdditionalData additionalData;
}
