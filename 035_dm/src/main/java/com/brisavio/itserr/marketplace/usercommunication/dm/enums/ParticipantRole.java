package com.brisavio.itserr.marketplace.usercommunication.dm.enums;

/**
 * Enumeration representing the roles a participant can have in a conversation.
 */
public enum ParticipantRole {

  /**
   * The participant is the owner of the conversation with full administrative privileges.
   */
  OWNER,

  /**
   * The participant has administrative privileges within the conversation.
   */
  ADMIN,

  /**
   * The participant is a regular member without administrative privileges.
   */
  MEMBER
}
