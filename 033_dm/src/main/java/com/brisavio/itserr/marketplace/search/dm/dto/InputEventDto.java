/*
 * Request body for an event upsert: text fields, a start and end date, tags, an image, the
 * maintainer, conductors and linked institutional pages, plus creation and update instants.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An event to index, as the event service sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InputEventDto {
    @NotBlank
    private String id;
    private String title;
    private String content;
    private String eventType;
    /**
     * These dates are LocalDate values with no zone; any zone travels separately as the timezone
     * string.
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
}
