/*
 * Pairs a publication date with a location. @Valid makes validation also check the location's own
 * constraints, while a null location is skipped.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.Valid;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Date and place of a publication.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputPublicationDto {

    private LocalDate date;
    @Valid
    private InputWorkingLocationDto location;
}
