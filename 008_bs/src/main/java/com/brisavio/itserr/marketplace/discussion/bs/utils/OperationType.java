package com.brisavio.itserr.marketplace.discussion.bs.utils;

/**
 * What a moderated change does to an institutional page, as the page's notifications carry it.
 */
public enum OperationType {
    CREATE,
    UPDATE,
    DELETE
}
