/*
 * Accepts every value, null included, so @ValidInputDto never rejects a DTO and only field-level
 * constraints can fail it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class ValidInputDtoValidator implements ConstraintValidator<ValidInputDto, Object> {

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        return true;
    }
}
