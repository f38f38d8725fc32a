package com.brisavio.itserr.marketplace.event.dm.validation.annotation;

import com.brisavio.itserr.marketplace.event.dm.validation.InputCreateOrUpdateEventDtoValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Checks an event create or update body: program conductors among the event conductors, and
 * start and end dates derivable from the schedules.
 */
@Documented
@Constraint(validatedBy = InputCreateOrUpdateEventDtoValidator.class)
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidInputCreateOrUpdateEventDto {

    String message() default "event_dm_invalid_event";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
