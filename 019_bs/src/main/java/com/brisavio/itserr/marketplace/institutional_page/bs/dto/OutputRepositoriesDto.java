/*
 * A repository named on an institutional page, with its website kept as a plain string. Lombok
 * supplies the accessors, the builder and the constructors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputRepositoriesDto", description = "Output DTO of the repositories of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputRepositoriesDto {
    private String repoName;
    private String website;
}
