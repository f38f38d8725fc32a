/*
 * Runs the three custom constraints through a plain Bean Validation factory, without Spring.
 * @ExclusiveMembers is checked on a record, @ValidPutIdParameters across a method's parameters
 * through executable validation, and @ValidQueryFilter on a method parameter. With no Spring
 * context here, the query filter validator finds no bean factory and parses with null separators.
 */
package com.brisavio.itserr.marketplace.core.web.validation;

import static org.assertj.core.api.Assertions.assertThat;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ExclusiveMembers;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;
import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidQueryFilter;

import jakarta.validation.Validation;
import jakarta.validation.Validator;
import jakarta.validation.executable.ExecutableValidator;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ValidatorsTest {

    /**
     * JUnit builds a new test instance for each test by default, so each test gets fresh
     * validators.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
    private final ExecutableValidator executables = validator.forExecutables();

    /**
     * An empty list counts as unset, so only a non-empty vocabulary competes with the validation
     * string.
     */
    @ExclusiveMembers(fields = {"vocabulary", "validation"})
    record Field(List<String> vocabulary, String validation) {
    }

    /**
     * Public, so that the validator's reflective call of id() from another package is allowed.
     */
    public record Item(UUID id) {
    }

    static class Api {
        /**
         * If parameter names cannot be resolved, the index clamps to 0, which is still itemId
         * here.
         */
        @ValidPutIdParameters(pathIdParam = "itemId")
        void put(UUID itemId, Item item) {
        }

        /**
         * No map bean is available, so the "catalog" key finds no configuration.
         */
        void search(@ValidQueryFilter(configKey = "catalog") String filters) {
        }
    }

    @Test
    void exclusiveMembersAllowsAtMostOneSet() {
        assertThat(validator.validate(new Field(List.of("a"), null))).isEmpty();
        assertThat(validator.validate(new Field(List.of(), "^x$"))).isEmpty();
        // Both members are set, so there is one violation.
        assertThat(validator.validate(new Field(List.of("a"), "^x$"))).hasSize(1);
    }

    @Test
    void putIdMustMatchTheBodyIdWhenTheBodyHasOne() throws Exception {
        Method put = Api.class.getDeclaredMethod("put", UUID.class, Item.class);
        UUID id = UUID.randomUUID();

        assertThat(executables.validateParameters(new Api(), put, new Object[] {id, new Item(id)})).isEmpty();
        // A body with a null id has nothing to compare, so it passes.
        assertThat(executables.validateParameters(new Api(), put, new Object[] {id, new Item(null)})).isEmpty();
        assertThat(executables.validateParameters(new Api(), put, new Object[] {id, new Item(UUID.randomUUID())}))
                .hasSize(1);
    }

    @Test
    void queryFilterMustBeReadable() throws Exception {
        Method search = Api.class.getDeclaredMethod("search", String.class);

        // Null is valid. In "a=1&b" the second pair has no value, which gives one violation.
        assertThat(executables.validateParameters(new Api(), search, new Object[] {null})).isEmpty();
        assertThat(executables.validateParameters(new Api(), search, new Object[] {"a=1&b=2,3"})).isEmpty();
        assertThat(executables.validateParameters(new Api(), search, new Object[] {"a=1&b"})).hasSize(1);
    }
}
