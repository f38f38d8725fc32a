package com.brisavio.itserr.marketplace.core.web.validation.annotation;

import com.brisavio.itserr.marketplace.core.web.validation.validator.ExclusiveMembersValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a type: at most one of the named fields is set (not null, and not empty for a string, a
 * collection or a map).
 */
@Documented
@Constraint(validatedBy = ExclusiveMembersValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExclusiveMembers {

    String message() default "At most one of these may be set: {fields}";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String[] fields();
}
