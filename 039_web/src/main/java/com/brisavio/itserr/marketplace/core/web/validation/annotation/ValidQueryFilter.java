package com.brisavio.itserr.marketplace.core.web.validation.annotation;

import com.brisavio.itserr.marketplace.core.web.validation.validator.ValidQueryFilterValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A filter string that can be read with the separators configured under {@link #configKey()} in the
 * application's {@code filterPropertyMap} bean (the defaults when there is none). Null is valid.
 */
@Documented
@Constraint(validatedBy = ValidQueryFilterValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidQueryFilter {

    String message() default "Invalid filters";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String configKey() default "default";
}
