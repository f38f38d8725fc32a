package com.brisavio.itserr.marketplace.usercommunication.dm.enums;

/**
 * Enumeration representing the types of conversations supported.
 */
public enum ConversationType {

  /**
   * Direct one-to-one conversation between two users.
   */
  DIRECT,

  /**
   * Group conversation involving multiple participants.
   */
  GROUP

}
