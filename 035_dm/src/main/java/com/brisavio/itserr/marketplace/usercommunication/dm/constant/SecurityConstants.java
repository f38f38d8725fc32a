/*
 * Holds a fixed UUID constant for the system user; the private constructor throws to block
 * instantiation.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.constant;

import java.util.UUID;

public final class SecurityConstants {

    public static final UUID SYSTEM_USER_ID = new UUID(0, 0);

    private SecurityConstants() {
        throw new IllegalStateException("Utility class");
    }
}
