package com.brisavio.itserr.marketplace.userprofile.bs.messaging.enums;

/**
 * What an approved institutional-page change does to the page: it is created, updated or deleted.
 */
public enum OperationType {
    CREATE,
    UPDATE,
    DELETE
}
