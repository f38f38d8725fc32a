/*
 * Checks event create and update payloads as a class-level Jakarta Bean Validation constraint.
 * isValid picks the DTO type by pattern matching and passes its schedules and event conductors to
 * validateSchedules. That method gathers the conductor emails into a set, walks every schedule,
 * program and program conductor, and reports each conductor whose email is missing from the set,
 * with a property path down to that conductor. It also folds schedule start dates through
 * DateTimeUtils and reports when no date results. Each problem becomes its own violation, so one
 * call can report several.
 */
package com.brisavio.itserr.marketplace.event.dm.validation;

import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.util.DateTimeUtils;
import com.brisavio.itserr.marketplace.event.dm.validation.annotation.ValidInputCreateOrUpdateEventDto;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Validates the schedules of an Event create or update DTO: every program conductor must be
 * one of the event conductors, and start and end dates must be derivable from the schedules.
 */
@Component
public class InputCreateOrUpdateEventDtoValidator
        implements ConstraintValidator<ValidInputCreateOrUpdateEventDto, Object> {

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // Only the message keys built below are reported; without this the annotation's default
        // message would be added alongside them.
        context.disableDefaultConstraintViolation();

        boolean valid = true;

        // A null value counts as valid here, as is usual for Bean Validation constraints.
        if (value == null) return true;

        switch (value) {
            case InputCreateEventDto inputCreateEventDto ->
                    valid = validateSchedules(context,
                            inputCreateEventDto.getSchedules(),
                            inputCreateEventDto.getEventConductors());

            case InputUpdateEventDto inputUpdateEventDto ->
                    valid = validateSchedules(context,
                            inputUpdateEventDto.getSchedules(),
                            inputUpdateEventDto.getEventConductors());

            // Any other object type passes without checks.
            default -> {}
        }

        return valid;
    }

    private boolean validateSchedules(final ConstraintValidatorContext validatorContext,
                                      final List<InputScheduleDto> schedules,
                                      final List<InputEventConductorDto> eventConductors) {
        boolean valid = true;
        LocalDate startDate = null;
        LocalDate endDate = null;
        // A hash set makes each program conductor check a constant-time lookup. Null emails are
        // filtered out, so a program conductor with a null email never matches and is always
        // reported.
        final Set<String> eventConductorEmails = new HashSet<>();

        if (eventConductors != null) {
            eventConductors.stream()
                    .map(InputEventConductorDto::getEmail)
                    .filter(Objects::nonNull)
                    .forEach(eventConductorEmails::add);
        }

        if (schedules != null) {
            // Index loops keep i, j and k for the property path of each violation, e.g.
            // schedules[1].programs[0].programConductors[2].
            for (int i = 0; i < schedules.size(); i++) {
                final InputScheduleDto schedule = schedules.get(i);

                // Null schedules are skipped and add nothing to either date.
                if (schedule == null) continue;

                // Both bounds are folded from the schedules' start dates and begin as null before
                // the first schedule.
                startDate = DateTimeUtils.min(startDate, schedule.getStartDate());
                endDate = DateTimeUtils.max(endDate, schedule.getStartDate());

                if (schedule.getPrograms() != null) {
                    for (int j = 0; j < schedule.getPrograms().size(); j++) {
                        final InputProgramDto program = schedule.getPrograms().get(j);

                        // Null programs and null conductor lists are skipped, so they add no
                        // violations.
                        if (program == null || program.getProgramConductors() == null) continue;
                        for (int k = 0; k < program.getProgramConductors().size(); k++) {
                            if (!eventConductorEmails.contains(program.getProgramConductors().get(k).getEmail())) {
                                validatorContext.buildConstraintViolationWithTemplate(
                                        "event_dm_program_conductor_not_in_event_conductors")
                                        .addPropertyNode("schedules").inIterable().atIndex(i)
                                        .addPropertyNode("programs").inIterable().atIndex(j)
                                        .addPropertyNode("programConductors").inIterable().atIndex(k)
                                        .addConstraintViolation();
                                valid = false;
                            }
                        }
                    }
                }
            }

            // These checks run only when the schedule list is present. A null list yields no date
            // violations, while an empty list, or one holding only null schedules, leaves both
            // dates null and adds two violations.
            if (startDate == null) {
                validatorContext.buildConstraintViolationWithTemplate("event_dm_event_calculated_start_date_null")
                        .addConstraintViolation();
                valid = false;
            }
            if (endDate == null) {
                validatorContext.buildConstraintViolationWithTemplate("event_dm_event_calculated_end_date_null")
                        .addConstraintViolation();
                valid = false;
            }
        }

        // False if any violation was added above.
        return valid;
    }
}
