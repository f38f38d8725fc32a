/*
 * Class-level check for audit log creation input: when a user is supplied, it must carry either an
 * id or a non-blank username; an absent user passes.
 */
package com.brisavio.itserr.marketplace.audit.dm.validation.annotation;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputAuditLogUserDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.validation.ValidInputCreateAuditLogDto;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class InputCreateAuditLogDtoValidator implements
    ConstraintValidator<ValidInputCreateAuditLogDto, InputCreateAuditLogDto> {

  @Override
  public boolean isValid(InputCreateAuditLogDto value, ConstraintValidatorContext context) {
    // Disabling the default message means only the custom key below is reported, attached to the
    // user property.
    context.disableDefaultConstraintViolation();

    if (value.getUser() != null) {
      InputAuditLogUserDto user = value.getUser();

      // A username of only spaces counts as blank, so it fails when no id is given.
      if (user.getId() == null && StringUtils.isBlank(user.getUsername())) {
        context.buildConstraintViolationWithTemplate("audit_dm_user_id_or_username_required")
            .addPropertyNode("user")
            .addConstraintViolation();
        return false;
      }
    }

    return true;
  }
}
