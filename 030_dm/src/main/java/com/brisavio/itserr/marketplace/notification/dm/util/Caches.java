/*
 * Holds two cache names as public string constants and nothing else.
 */
package com.brisavio.itserr.marketplace.notification.dm.util;

public class Caches {
    public final static String RESOURCES_ENTITY_CACHE = "resourceTypeToEntityMap";
    public static final String PLACEHOLDER_VALUE_CACHE = "placeholderLocalizedValueMap";
}
