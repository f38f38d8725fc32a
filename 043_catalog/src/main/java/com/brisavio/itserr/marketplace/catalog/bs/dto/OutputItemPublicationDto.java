/*
 * Holds a single date property read from catalog JSON; any other property is skipped.
 */
package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * When a catalog item was published.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputItemPublicationDto {
    /**
     * A calendar date, with no time of day and no zone.
     */
    private LocalDate date;
}
