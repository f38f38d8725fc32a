package com.brisavio.itserr.marketplace.institutional_page.bs.enums;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * What a moderated change does to an institutional page. The data manager sends its label
 * ("create"); the notifications carry the constant name.
 */
public enum OperationType {
    CREATE,
    UPDATE,
    DELETE;

    @JsonCreator
    public static OperationType ofLabel(String label) {
        return valueOf(label.toUpperCase());
    }
}
