package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import com.brisavio.itserr.marketplace.userprofile.dm.enums.ThemeType;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Representation of the output user preference DTO.
 *
 * It includes the theme preference of a user.
 *
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputUserPreferenceDto", description = "DTO representing a user preference in responses")
public class OutputUserPreferenceDto {
    /**
     * Theme preference of a user.
     */
    @Schema(description = "Theme preference of a user", example = "SYSTEM")
    private ThemeType theme;
}
