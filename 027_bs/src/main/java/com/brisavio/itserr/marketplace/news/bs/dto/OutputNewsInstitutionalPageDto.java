package com.brisavio.itserr.marketplace.news.bs.dto;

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
 * The type Output institutional page dto.
 * Represents the institutional page information related to a news item as returned in API responses.
 */
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@NoArgsConstructor
@SuperBuilder(toBuilder = true)
@Schema(title = "Institutional Page response DTO for news",
        description = "Represents the response for Institutional in news ")
public class OutputNewsInstitutionalPageDto implements ResourceDetail {

    /**
     * The unique identifier of the institutional page.
     */
    @Schema(description = "ID of the institutional page",
            example = "11111111-aaaa-0000-0000-000000000000")
    @EqualsAndHashCode.Include
    private UUID id;

    /**
     * The name of the institutional page (e.g., "Criterion").
     */
    @Schema(description = "The name of the institutional page",
            example = "Criterion")
    private String name;

    /**
     * Unlike the author DTO, this dereferences id directly, so id must be set before calling. A
     * null id throws NullPointerException.
     */
    @Override
    public @NonNull String getItemId() {
        return this.id.toString();
    }
}
