/*
 * Holds the user's display theme preference for responses as a single ThemeType value, with Lombok
 * accessors, equality, toString and a builder.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import com.brisavio.itserr.marketplace.userprofile.bs.enums.ThemeType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "OutputUserPreferenceDto",
        description = "DTO representing a user preference in responses"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class OutputUserPreferenceDto {

    /**
     * As an enum it can hold only ThemeType's declared constants, or null.
     */
    @Schema(
            description = "Theme preference of a user", example = "SYSTEM"
    )
    private ThemeType theme;


}
