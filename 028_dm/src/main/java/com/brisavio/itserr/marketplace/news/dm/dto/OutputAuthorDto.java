/*
 * Response shape of an author without a user profile, as listed in
 * OutputNewsDto.unRegisteredAuthors; NewsMapperImpl fills that list through the author mapper's
 * toDto.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputAuthorDto", description = "DTO representing an unregistered author in responses")
public class OutputAuthorDto {

    @Schema(description = "First name of the user", example = "John")
    private String firstName;

    @Schema(description = "Last name of the user", example = "Doe")
    private String lastName;

    @Schema(description = "Email address of the user", example = "john.doe@example.com")
    private String email;

    @Schema(description = "ORCID of the author", example = "0000-0002-1825-0097")
    private String orcid;

    /**
     * Nested here, while AuthorEntity keeps the location in four flat columns; the news test reads
     * it as unRegisteredAuthors[0].location.city.
     */
    private OutputLocationDto location;
}
