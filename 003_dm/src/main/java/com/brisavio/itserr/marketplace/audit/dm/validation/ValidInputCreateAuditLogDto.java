/*
 * Declares the Bean Validation constraint checked by InputCreateAuditLogDtoValidator. It can be
 * placed on a type, field or parameter, and it is retained at runtime so the validator can find
 * it.
 */
package com.brisavio.itserr.marketplace.audit.dm.validation;

import com.brisavio.itserr.marketplace.audit.dm.validation.annotation.InputCreateAuditLogDtoValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The user of a new audit log, when given, carries an id or a username.
 */
@Documented
@Constraint(validatedBy = InputCreateAuditLogDtoValidator.class)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidInputCreateAuditLogDto {

    // When the check fails, audit_dm_user_id_or_username_required is reported as the message
    // unless the use site sets another one.
    String message() default "audit_dm_user_id_or_username_required";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
