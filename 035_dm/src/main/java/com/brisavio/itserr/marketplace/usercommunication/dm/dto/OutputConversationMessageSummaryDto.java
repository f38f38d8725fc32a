/*
 * Per-conversation message counts, plus the latest message and the earliest unread one.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Built by the repositories' JPQL constructor expressions as (conversationId, count).
 */
@NoArgsConstructor
@Data
public class OutputConversationMessageSummaryDto {
	private UUID conversationId;
	private Long messageCount;
	private Long unreadMessageCount;
	private OutputChatMessageDto latestMessage;
	private OutputChatMessageDto earliestUnreadMessage;

	/**
	 * Sets only the id and the total count; unreadMessageCount and both messages stay null until
	 * assigned through setters.
	 */
	public OutputConversationMessageSummaryDto(UUID conversationId, Long messageCount) {
		this.conversationId = conversationId;
		this.messageCount = messageCount;
	}
}
