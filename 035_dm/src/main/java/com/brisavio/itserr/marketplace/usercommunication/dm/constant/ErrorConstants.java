/*
 * Pairs HTTP status codes with fixed error message strings for unauthenticated, forbidden and
 * server-error responses.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.constant;

public final class ErrorConstants {

    public static final int UNAUTHENTICATED_CODE = 401;
    public static final String UNAUTHENTICATED_MESSAGE = "ERR_AUTH_401 - Not authenticated";

    public static final int ACCESS_DENIED_CODE = 403;
    public static final String ACCESS_DENIED_MESSAGE = "ERR_AUTH_403 - Not authorized";

    public static final int SERVER_ERROR_CODE = 500;
    public static final String INTERNAL_SERVER_ERROR = "ERR_500 - Internal Server Error";

    /**
     * Throws so that even reflective instantiation of this constants holder fails.
     */
    private ErrorConstants() {
        throw new IllegalStateException("Utility class");
    }

}
