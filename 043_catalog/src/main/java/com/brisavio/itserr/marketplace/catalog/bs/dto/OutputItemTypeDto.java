/*
 * Holds an id and a name read from catalog JSON; any other property is skipped.
 */
package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The type of a catalog item.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputItemTypeDto {
    /**
     * A string, unlike the UUID ids of the other catalog DTOs.
     */
    private String id;
    private String name;
}
