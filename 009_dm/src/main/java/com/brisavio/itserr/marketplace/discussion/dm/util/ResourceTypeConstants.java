package com.brisavio.itserr.marketplace.discussion.dm.util;

/**
 * Marketplace Discussion resource type constants.
 */
public final class ResourceTypeConstants {

    /**
     * Private constructor to prevent instantiation.
     */
    private ResourceTypeConstants() {
        // basically constants class
    }


    /**
     * Social resource type.
     */
    public static final String SOCIAL = "social";


}
