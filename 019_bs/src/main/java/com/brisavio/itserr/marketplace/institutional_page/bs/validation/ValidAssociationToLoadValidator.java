/*
 * Checks each association name by exact, case-sensitive membership in a fixed set.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Set;

/**
 * Accepts the association names listed in Constants.VALIDATION_ERROR_FIELD_IP_ASSOCIATIONS_ALLOWED_VALUES;
 * null is left to other constraints.
 */
public class ValidAssociationToLoadValidator implements ConstraintValidator<ValidAssociationToLoad, String> {

    /**
     * Matching is exact: all and none pass, while All, or members with a trailing space, fail. A
     * new association has to be added here before it is accepted.
     */
    private static final Set<String> ALLOWED_VALUES = Set.of("all", "none", "parentInstitutionalPage", "wpLeads",
            "members", "childInstitutionalPages", "paragraphs");

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        return value == null || ALLOWED_VALUES.contains(value);
    }
}
