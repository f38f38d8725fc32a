/*
 * The response form of an author: the same four strings as the input form, with no validation
 * constraints.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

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
public class OutputAuthorDto {

    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
}
