/*
 * Pairs a number of user profiles with an openToCollaboration value, as one row of a grouped
 * count.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile count row.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputUserProfileCountDto {
    /**
     * Primitive, so an unset count is 0, never null.
     */
    private long count;
    private Boolean openToCollaboration;
}
