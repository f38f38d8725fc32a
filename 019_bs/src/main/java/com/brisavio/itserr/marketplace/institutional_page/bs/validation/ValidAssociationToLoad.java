/*
 * Bean Validation constraint on a single association name. TYPE_USE lets it sit on list elements,
 * as in List<@ValidAssociationToLoad String>, so each name of associationsToLoad is checked
 * separately.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.validation;

import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An association name that the associationsToLoad parameter accepts.
 */
@Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidAssociationToLoadValidator.class)
public @interface ValidAssociationToLoad {

    // The default message comes from a shared constant.
    String message() default Constants.VALIDATION_ERROR_FIELD_IP_ASSOCIATIONS_ALLOWED_VALUES;

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
