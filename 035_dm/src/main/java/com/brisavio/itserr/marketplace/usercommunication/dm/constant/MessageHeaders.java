package com.brisavio.itserr.marketplace.usercommunication.dm.constant;

import java.util.Map;

/**
 * Keeps constants related to message headers
 */
public final class MessageHeaders {

    /**
     * Immutable map. Its auto-delete entry asks the broker to drop a user destination's queue once
     * it is no longer used.
     */
    public static final Map<String, Object> USER_DESTINATION_DEFAULTS = Map.of(
            "auto-delete", true
    );

}
