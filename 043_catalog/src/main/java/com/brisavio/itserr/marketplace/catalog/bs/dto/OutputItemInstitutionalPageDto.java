/*
 * Holds two properties read from catalog JSON; any other property in that JSON is skipped.
 */
package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The institutional page a catalog item belongs to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputItemInstitutionalPageDto {
    /**
     * The same kind of id that the item client's institutionalPageIds filter takes.
     */
    private UUID id;
    private String name;
}
