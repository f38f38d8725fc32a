/*
 * Holds a user's theme choice, reached from the profile update DTO's preferences field, which
 * cascades validation here though nothing here is constrained.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import com.brisavio.itserr.marketplace.userprofile.dm.enums.ThemeType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@Builder
@AllArgsConstructor
@EqualsAndHashCode
@Schema(name = "InputUserPreferenceDto", description = "DTO for creating a user preference")
public class InputUserPreferenceDto {

    /**
     * Only the all-args constructor and the builder create instances, and theme may be null.
     */
    @Schema(description = "Theme preference of a user", example = "SYSTEM")
    private ThemeType theme;

}
