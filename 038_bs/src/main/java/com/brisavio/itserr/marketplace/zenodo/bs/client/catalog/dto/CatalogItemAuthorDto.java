/*
 * Author of a catalog item read from JSON; unknown properties are ignored and missing ones stay
 * null.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.catalog.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.validation.constraints.Email;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogItemAuthorDto {
    private String firstName;
    private String lastName;
    /**
     * Bean Validation accepts null here; it rejects only a non-null value that is not a
     * well-formed address.
     */
    @Email
    private String email;
    private String orcid;
}
