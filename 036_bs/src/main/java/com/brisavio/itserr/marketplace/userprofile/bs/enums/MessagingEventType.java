/*
 * Lists the kinds of user profile events that can be published.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.enums;

public enum MessagingEventType {

  CREATED,
  UPDATED,
  DELETED,
  CV_UPDATED,
  IMAGE_UPDATED,
  LANGUAGE_UPDATED,
  INTERESTS,
  ENDORSEMENT

}
