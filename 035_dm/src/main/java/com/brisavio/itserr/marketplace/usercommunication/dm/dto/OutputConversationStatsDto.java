package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

/**
 * Active conversations per type.
 */
public record OutputConversationStatsDto(long directCount, long groupCount) {
}
