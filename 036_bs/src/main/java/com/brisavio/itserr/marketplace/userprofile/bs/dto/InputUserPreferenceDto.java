/*
 * Holds one preference, the theme, in a Lombok bean that is made by its builder or filled by
 * setters.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import com.brisavio.itserr.marketplace.userprofile.bs.enums.ThemeType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user's interface preferences.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputUserPreferenceDto {

    /**
     * Nothing here requires a value, so it may be null.
     */
    private ThemeType theme;
}
