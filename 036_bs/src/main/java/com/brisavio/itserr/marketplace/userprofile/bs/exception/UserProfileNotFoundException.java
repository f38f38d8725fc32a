/*
 * Carries a message naming the profile id that was not found, which CustomExceptionHandler answers
 * with HTTP 404; a null id throws NullPointerException while formatting.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.exception;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

public class UserProfileNotFoundException extends WP2ResourceNotFoundException {

  public static final String USER_PROFILE_NOT_FOUND_EXCEPTION_MESSAGE = "userprofile with id: '%s' not found";


  public UserProfileNotFoundException(final UUID id) {
    super(USER_PROFILE_NOT_FOUND_EXCEPTION_MESSAGE.formatted(id.toString()));
  }

}
