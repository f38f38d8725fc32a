/*
 * Holds the address of a schedule's location in a request; every field is optional but has a
 * maximum length.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@Schema(name = "InputLocationDto", description = "DTO for creating a location")
public class InputLocationDto {

    /**
     * Size accepts null, so a missing city passes; region and country share the same
     * DomainConstants.SHORT_TEXT_LENGTH limit.
     */
    @Size(max = DomainConstants.SHORT_TEXT_LENGTH)
    @Schema(description = "The city")
    private String city;

    @Size(max = DomainConstants.SHORT_TEXT_LENGTH)
    @Schema(description = "The region")
    private String region;

    @Size(max = DomainConstants.SHORT_TEXT_LENGTH)
    @Schema(description = "The country")
    private String country;

    /**
     * The zip code limit is the literal 50, not one of the shared DomainConstants lengths.
     */
    @Size(max = 50)
    @Schema(description = "The zip code")
    private String zipCode;
}
