/*
 * Carries one author of a hand-entered reference. Its length limits are checked by Bean Validation
 * only when this object is validated, for example through a parent's @Valid list.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An author of a manual reference.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputAuthorDto {

    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String firstName;
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String lastName;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String email;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String orcid;
}
