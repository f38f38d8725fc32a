package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

/**
 * The user's undelivered (offline) message count and the content of the earliest of them.
 */
public record OutputUnreadMessageSummaryDto(long totalUnreadCount, String lastSenderMessage) {
}
