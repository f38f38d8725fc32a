/*
 * Tests single-value validation in three parts. The first covers the type rule of each FieldType
 * with valid and invalid samples. The second covers absence against optional and mandatory fields,
 * and the third the exact messages for vocabulary and pattern failures.
 */
package com.brisavio.itserr.marketplace.metadata.lib;

import static org.assertj.core.api.Assertions.assertThat;

import com.brisavio.itserr.marketplace.metadata.lib.bean.Field;
import com.brisavio.itserr.marketplace.metadata.lib.bean.FieldType;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class FieldValidatorTest {

    /**
     * The field has no vocabulary, no pattern and mandatory false, so an empty result means the
     * type check alone passed.
     */
    private static boolean valid(FieldType type, Object value) {
        return FieldValidator.validate(Field.builder().name("f").type(type).build(), value).isEmpty();
    }

    @Test
    void valueMustBeOfTheFieldsType() {
        assertThat(valid(FieldType.STRING, "x")).isTrue();
        // TEXT takes only strings, so the Integer 3 fails.
        assertThat(valid(FieldType.TEXT, 3)).isFalse();
        assertThat(valid(FieldType.BOOLEAN, true)).isTrue();
        assertThat(valid(FieldType.BOOLEAN, "false")).isTrue();
        assertThat(valid(FieldType.BOOLEAN, "yes")).isFalse();
        assertThat(valid(FieldType.NUMBER, 2.5)).isTrue();
        // Exponent notation passes because the text goes through BigDecimal.
        assertThat(valid(FieldType.NUMBER, "-12.5e3")).isTrue();
        assertThat(valid(FieldType.NUMBER, "12a")).isFalse();
        assertThat(valid(FieldType.TIME, "2024-05-01")).isTrue();
        assertThat(valid(FieldType.TIME, "2024-05-01T10:00:00Z")).isTrue();
        // Day/month/year text fits none of the three ISO parsers.
        assertThat(valid(FieldType.TIME, "01/05/2024")).isFalse();
        assertThat(valid(FieldType.TIME_INTERVAL, "2024-01-01/2024-12-31")).isTrue();
        // The end comes before the start.
        assertThat(valid(FieldType.TIME_INTERVAL, "2024-12-31/2024-01-01")).isFalse();
        // With no slash the text gives one part, not two.
        assertThat(valid(FieldType.TIME_INTERVAL, "2024-01-01")).isFalse();
        // Each element is parsed on its own, so a date and a local date-time may share a list.
        assertThat(valid(FieldType.TIMES_LISTOF, List.of("2024-01-01", "2025-01-01T00:00"))).isTrue();
        assertThat(valid(FieldType.TIMES_LISTOF, List.of("2024-01-01", "soon"))).isFalse();
        assertThat(valid(FieldType.GEO_JSON, Map.of("type", "Point", "coordinates", List.of(12.5, 41.9)))).isTrue();
        assertThat(valid(FieldType.GEO_JSON, Map.of("type", "Circle"))).isFalse();
        // Without a "type" key, get returns null, which is not a String.
        assertThat(valid(FieldType.GEO_JSON, Map.of("coordinates", List.of(12.5, 41.9)))).isFalse();
    }

    @Test
    void absentValueOnlyBreaksAMandatoryField() {
        Field optional = Field.builder().name("f").type(FieldType.NUMBER).build();
        Field mandatory = Field.builder().name("f").type(FieldType.NUMBER).mandatory(true).build();

        assertThat(FieldValidator.validate(optional, null)).isEmpty();
        // " " is blank, so it counts as absent.
        assertThat(FieldValidator.validate(mandatory, " ")).contains(new ConstraintViolation("f", "is mandatory"));
    }

    @Test
    void vocabularyAndPatternRestrictTheValue() {
        Field vocabulary = Field.builder().name("lang").type(FieldType.STRING).vocabulary(Set.of("it")).build();
        Field pattern = Field.builder().name("code").type(FieldType.STRING).validation(Pattern.compile("[A-Z]{3}")).build();

        assertThat(FieldValidator.validate(vocabulary, "it")).isEmpty();
        // The vocabulary set is printed with Set.toString, which gives "[it]".
        assertThat(FieldValidator.validate(vocabulary, "en")).contains(new ConstraintViolation("lang", "is not one of [it]"));
        assertThat(FieldValidator.validate(pattern, "ITA")).isEmpty();
        // The message shows the pattern's source text.
        assertThat(FieldValidator.validate(pattern, "ITAL")).contains(new ConstraintViolation("code", "does not match [A-Z]{3}"));
    }
}
