/*
 * Enumerates the two application themes, light and dark, as fixed constants.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

public enum AppTheme {
    LIGHT, DARK
}
