/*
 * Checks a constraint across a method's parameters. It finds the path id among the arguments,
 * takes the body from the other end of the list, reads the body's id by reflection and compares
 * the two as text. Parameter names come from Hibernate Validator's context when that context is
 * used; otherwise the id is taken as the first argument.
 */
package com.brisavio.itserr.marketplace.core.web.validation.validator;

import com.brisavio.itserr.marketplace.core.web.validation.annotation.ValidPutIdParameters;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;
import jakarta.validation.constraintvalidation.SupportedValidationTarget;
import jakarta.validation.constraintvalidation.ValidationTarget;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

import org.hibernate.validator.constraintvalidation.HibernateCrossParameterConstraintValidatorContext;

@SupportedValidationTarget(ValidationTarget.PARAMETERS)
public class ValidPutIdParametersValidator implements ConstraintValidator<ValidPutIdParameters, Object[]> {

    private String pathIdParam;

    @Override
    public void initialize(ValidPutIdParameters constraint) {
        pathIdParam = constraint.pathIdParam();
    }

    @Override
    public boolean isValid(Object[] parameters, ConstraintValidatorContext context) {
        // With fewer than two arguments there is no pair of path id and body to compare.
        if (parameters == null || parameters.length < 2) {
            return true;
        }
        int idIndex = 0;
        if (context instanceof HibernateCrossParameterConstraintValidatorContext hibernateContext) {
            List<String> names = hibernateContext.getMethodParameterNames();
            // indexOf gives -1 for an unknown name, and clamping that to 0 falls back to the first
            // argument. Example: names [itemId, item] with pathIdParam "itemId" give 0.
            idIndex = Math.max(0, names.indexOf(pathIdParam));
        }
        Object pathId = parameters[idIndex];
        // The body is the last argument, unless the id is itself last, in which case the body is
        // the first. Example: (item, id) gives idIndex 1, which equals length - 1, so the body is
        // index 0.
        Object body = parameters[idIndex == parameters.length - 1 ? 0 : parameters.length - 1];
        Object bodyId = idOf(body);
        // A missing id on either side passes. Comparing toString values lets a UUID path id match
        // a String body id with the same text.
        return pathId == null || bodyId == null || Objects.equals(pathId.toString(), bodyId.toString());
    }

    private static Object idOf(Object body) {
        if (body == null) {
            return null;
        }
        // getId covers bean getters and id covers record accessors. getMethod finds public
        // no-argument methods only. An exception thrown inside the accessor is also a
        // ReflectiveOperationException, so it too moves on to the next form.
        for (String accessor : new String[] {"getId", "id"}) {
            try {
                Method method = body.getClass().getMethod(accessor);
                return method.invoke(body);
            } catch (ReflectiveOperationException noSuchAccessor) {
                // try the next form
            }
        }
        // When neither accessor works, the id is null and the check passes.
        return null;
    }
}
