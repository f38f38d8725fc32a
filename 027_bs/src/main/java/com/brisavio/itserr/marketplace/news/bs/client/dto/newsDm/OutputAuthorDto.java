/*
 * An unregistered author as news-dm answers it. It has no validation and the same name, email,
 * ORCID and location fields as the request type.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputAuthorDto", description = "DTO representing an unregistered author in responses")
public class OutputAuthorDto {

    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private OutputLocationDto location;
}
