package com.brisavio.itserr.marketplace.metadata.lib;

/**
 * A value that breaks a rule of its field: the field's name and what is wrong.
 */
public record ConstraintViolation(String field, String message) {
}
