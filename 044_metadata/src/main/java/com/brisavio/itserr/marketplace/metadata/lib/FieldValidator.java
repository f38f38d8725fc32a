/*
 * Gives at most one violation per field, checking in a fixed order. An absent value (null or blank
 * text) fails only a mandatory field and skips every other check. Otherwise the type is checked,
 * then the vocabulary, then the pattern, and the first failure is returned. Type checks accept
 * typed values as well as their textual forms, and time text is tried as an ISO offset date-time,
 * then a local date-time, then a date. The map version checks only the fields it is given, so a
 * value with no field is ignored.
 */
package com.brisavio.itserr.marketplace.metadata.lib;

import com.brisavio.itserr.marketplace.metadata.lib.bean.Field;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Checks a record's values against the fields of a metadata schema.
 */
public final class FieldValidator {

    private static final Set<String> GEO_JSON_TYPES = Set.of("Point", "MultiPoint", "LineString", "MultiLineString",
            "Polygon", "MultiPolygon", "GeometryCollection", "Feature", "FeatureCollection");

    private FieldValidator() {
    }

    /** The violations of the values (by field name) against the fields; empty when all are valid. */
    public static List<ConstraintViolation> validate(Collection<Field> fields, Map<String, Object> values) {
        List<ConstraintViolation> violations = new ArrayList<>();
        for (Field field : fields) {
            // A field with no entry in the map gets null and is treated as absent.
            validate(field, values.get(field.getName())).ifPresent(violations::add);
        }
        return violations;
    }

    /** The violation of one value (null when absent) against its field, if any. */
    public static Optional<ConstraintViolation> validate(Field field, Object value) {
        // Only text can be blank, so values such as 0 or false count as present.
        if (value == null || value instanceof String text && text.isBlank()) {
            return field.isMandatory() ? violation(field, "is mandatory") : Optional.empty();
        }
        if (!hasType(field, value)) {
            return violation(field, "is not a value of type " + field.getType());
        }
        // An empty vocabulary restricts nothing. The check compares value.toString(), so the
        // number 1 matches "1".
        if (field.getVocabulary() != null && !field.getVocabulary().isEmpty()
                && !field.getVocabulary().contains(value.toString())) {
            return violation(field, "is not one of " + field.getVocabulary());
        }
        // matches() needs the whole text to match, so "ITAL" fails against [A-Z]{3}.
        if (field.getValidation() != null && !field.getValidation().matcher(value.toString()).matches()) {
            return violation(field, "does not match " + field.getValidation().pattern());
        }
        return Optional.empty();
    }

    private static boolean hasType(Field field, Object value) {
        // The switch covers every FieldType without a default case, and a null type throws
        // NullPointerException.
        return switch (field.getType()) {
            case STRING, TEXT -> value instanceof String;
            // Only lowercase "true" or "false" text passes; "TRUE" does not.
            case BOOLEAN -> value instanceof Boolean || "true".equals(value) || "false".equals(value);
            case NUMBER -> value instanceof Number || value instanceof String text && isNumber(text);
            case TIME -> time(value) != null;
            case TIME_INTERVAL -> value instanceof String text && isInterval(text);
            // An empty collection passes, because allMatch is true when there are no elements.
            case TIMES_LISTOF -> value instanceof Collection<?> times && times.stream().allMatch(time -> time(time) != null);
            case GEO_JSON -> value instanceof Map<?, ?> geoJson && geoJson.get("type") instanceof String type
                    && GEO_JSON_TYPES.contains(type);
        };
    }

    private static boolean isNumber(String text) {
        try {
            new BigDecimal(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isInterval(String text) {
        // The limit -1 keeps empty ends, so "2024-01-01/" gives an empty second end that fails to
        // parse. "a/b/c" gives three parts and is rejected.
        String[] ends = text.split("/", -1);
        if (ends.length != 2) {
            return false;
        }
        Temporal start = time(ends[0]);
        Temporal end = time(ends[1]);
        // Both ends must parse to the same class, so a date is never compared with a date-time. A
        // start equal to its end passes.
        return start != null && end != null && start.getClass() == end.getClass()
                && ((Comparable<Temporal>) start).compareTo(end) <= 0;
    }

    /** The ISO-8601 date-time with offset, local date-time or date of the text; null if it is none. */
    private static Temporal time(Object value) {
        // Only text is parsed, so a LocalDate object is not accepted as a TIME value.
        if (!(value instanceof String text)) {
            return null;
        }
        try {
            // This parser is tried first, so "2024-05-01T10:00:00Z" stays an OffsetDateTime.
            // "2025-01-01T00:00" falls through to LocalDateTime, and "2024-05-01" to LocalDate.
            return OffsetDateTime.parse(text);
        } catch (DateTimeParseException e) {
            // not with an offset
        }
        try {
            return LocalDateTime.parse(text);
        } catch (DateTimeParseException e) {
            // not a local date-time
        }
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Optional<ConstraintViolation> violation(Field field, String message) {
        return Optional.of(new ConstraintViolation(field.getName(), message));
    }
}
