package com.brisavio.itserr.marketplace.news.bs.dto;

import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputLocationDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

import org.springframework.lang.NonNull;

/**
 * Output DTO for News Author.
 * Represents the author information for a news item as returned in API responses.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@NoArgsConstructor
@SuperBuilder(toBuilder = true)
@Schema(title = "Author response DTO for news",
        description = "Represents the response for News Author")
public class OutputNewsAuthorDto implements ResourceDetail {

    /**
     * The unique identifier of the author's user profile.
     */
    @Schema(
            description = "Unique identifier of the user profile",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    @EqualsAndHashCode.Include
    private UUID id;

    /**
     * The author's first name.
     */
    @Schema(description = "First name of the user",
            example = "John")
    private String firstName;

    /**
     * The author's last name.
     */
    @Schema(description = "Last name of the user",
            example = "Doe")
    private String lastName;

    /**
     * The ORCID identifier for the author.
     */
    @Schema(description = "ORCID identifier of the user",
            example = "0000-0002-1825-0097")
    private String orcid;

    /**
     * The author's email address.
     */
    @Schema(description = "Email address of the user",
            example = "john.doe@example.com")
    private String email;

    /**
     * The author's working location information.
     */
    @Schema(description = "Working location details")
    private OutputLocationDto location;


    @Override
    @NonNull
    public String getItemId() {
        return id!=null?id.toString():"";
    }
}
