/*
 * Holds the id, names and email of a user read from catalog JSON; unknown properties are skipped.
 */
package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user who maintains a catalog item.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputUserProfileDto {
    /**
     * These fields match those of OutputItemAuthorDto, so one can be copied into the other field
     * by field.
     */
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
}
