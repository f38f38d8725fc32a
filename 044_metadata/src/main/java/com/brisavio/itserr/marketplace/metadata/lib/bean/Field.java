package com.brisavio.itserr.marketplace.metadata.lib.bean;

import java.util.Set;
import java.util.regex.Pattern;

import lombok.Builder;
import lombok.Value;

/**
 * A field of a metadata schema: the values it allows are of its type, among the vocabulary when
 * one is given and matching the validation pattern when one is given.
 */
@Value
@Builder
public class Field {
    String name;
    FieldType type;
    Set<String> vocabulary;
    Pattern validation;
    boolean mandatory;
}
