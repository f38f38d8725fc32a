package com.brisavio.itserr.marketplace.core.web.validation.annotation;

import com.brisavio.itserr.marketplace.core.web.validation.validator.ValidPutIdParametersValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a method that takes an id from the path and a body: the body's id, when it has one, must be the
 * path's id.
 */
@Documented
@Constraint(validatedBy = ValidPutIdParametersValidator.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidPutIdParameters {

    String message() default "The id of the path and the id of the body differ";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    /**
     * The name of the parameter that holds the path's id.
     */
    String pathIdParam() default "id";
}
