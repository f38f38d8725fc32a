/*
 * The message view returned to clients, adding the sender's user view, the conversation name and
 * the read receipts to the stored message columns. @NoArgsConstructor adds the public empty
 * constructor that @SuperBuilder alone does not generate.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class OutputChatMessageDto {
	private UUID id;
	private UUID senderId;
	private UUID conversationId;
	private String content;
	private MessageType messageType;
	private Instant createdAt;
	private Instant deliveredAt;
	private boolean delivered;
	private Long messageIndex;
	private OutputUserDto sender;
	private String conversationName;
	private String requestMessageId;
	private List<OutputChatMessageReadReceiptDto> readReceipts;
}
