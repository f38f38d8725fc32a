/*
 * Names five messaging event kinds: three lifecycle changes, plus register and unregister.
 */
package com.brisavio.itserr.marketplace.event.bs.enums;

public enum MessagingEventType {
    CREATED,
    UPDATED,
    DELETED,
    REGISTER,
    UNREGISTER
}
