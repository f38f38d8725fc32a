/*
 * Holder of resource type names; the private constructor blocks instantiation.
 */
package com.brisavio.itserr.marketplace.discussion.bs.utils;

public final class ResourceTypeConstants {

    public static final String SOCIAL = "social";

    private ResourceTypeConstants(){}
}
