/*
 * Holds one extra name/value string pair for an institutional page, with Lombok accessors, builder
 * and constructors.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPageAdditionalFieldDto {
    @Schema(description = "Field Name", example = "param_one")
    private String fieldName;

    @Schema(description = "Field Value", example = "1234")
    private String fieldValue;
}
