/*
 * Carries one event hit out of the search API with the same fields as the Event document, each
 * nested entity type swapped for its DTO (ImageDto, UserProfileMinimalDto, RegisteredAuthorDto,
 * InstitutionalPageMinimalDto).
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An indexed event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputEventDto {
    private String id;
    private String title;
    private String content;
    private String eventType;
    /**
     * Start and end are LocalDate values with no time of day; the zone, if any, travels apart in
     * timezone as a string.
     */
    private LocalDate startDate;
    private LocalDate endDate;
    private String timezone;
    private String eventLink;
    private ImageDto image;
    private List<String> tags;
    private UserProfileMinimalDto maintainer;
    private List<RegisteredAuthorDto> eventConductors;
    private List<InstitutionalPageMinimalDto> institutionalPages;
    private Instant creationTime;
    private Instant updateTime;
    private Double score;
}
