/*
 * Carries a message naming the profile id that already exists, which CustomExceptionHandler
 * answers with HTTP 409 Conflict; a null id throws NullPointerException while formatting.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class UserProfileAlreadyExistsException extends WP2ResourceNotFoundException {

  public static final String USER_PROFILE_FOUND_EXCEPTION_MESSAGE = "userprofile with id: '%s' already exists";


  public UserProfileAlreadyExistsException(final UUID id) {
    super(USER_PROFILE_FOUND_EXCEPTION_MESSAGE.formatted(id.toString()));
  }
}
