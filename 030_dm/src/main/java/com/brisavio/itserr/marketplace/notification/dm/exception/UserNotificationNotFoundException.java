package com.brisavio.itserr.marketplace.notification.dm.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

/**
 * Exception to be thrown if a UserNotification for a given ID is not found
 */
public class UserNotificationNotFoundException extends WP2ResourceNotFoundException {

    /**
     * The single %s slot is filled with the UUID's string form. A null id puts "null" into the
     * text.
     */
    public static final String NOTIFICATION_NOT_FOUND_EXCEPTION_MESSAGE = "user notification with id: '%s' not found";

    public UserNotificationNotFoundException(UUID id) {
        super(String.format(NOTIFICATION_NOT_FOUND_EXCEPTION_MESSAGE, id));
    }
}
