/*
 * Checks the @ExclusiveMembers rule by reading each named property of the object through Spring's
 * bean wrapper and counting how many are set. initialize must run first, because it copies the
 * field names.
 */
package com.brisavio.itserr.marketplace.core.web.validation.validator;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ExclusiveMembers;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;

public class ExclusiveMembersValidator implements ConstraintValidator<ExclusiveMembers, Object> {

    private String[] fields;

    @Override
    public void initialize(ExclusiveMembers constraint) {
        fields = constraint.fields();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // A null object passes, leaving nullness to other constraints.
        if (value == null) {
            return true;
        }
        BeanWrapperImpl bean = new BeanWrapperImpl(value);
        // Example: vocabulary ["a"] with validation "^x$" counts 2 and fails, while an empty list
        // with "^x$" counts 1 and passes.
        return Arrays.stream(fields).map(bean::getPropertyValue).filter(ExclusiveMembersValidator::isSet).count() <= 1;
    }

    /**
     * Empty strings, collections and maps count as unset. Any other non-null value counts as set,
     * including false or 0.
     */
    private static boolean isSet(Object member) {
        return switch (member) {
            case null -> false;
            case CharSequence text -> !text.isEmpty();
            case Collection<?> collection -> !collection.isEmpty();
            case Map<?, ?> map -> !map.isEmpty();
            default -> true;
        };
    }
}
