/*
 * Location as returned in responses, mirroring InputLocationDto's four fields without length
 * constraints. It uses a plain Builder, unlike the input's SuperBuilder, so the builder cannot be
 * extended by subclasses.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "OutputLocationDto", description = "DTO for a location")
public class OutputLocationDto {

    @Schema(description = "The city")
    private String city;

    @Schema(description = "The region")
    private String region;

    @Schema(description = "The country")
    private String country;

    @Schema(description = "The zip code")
    private String zipCode;
}
