/*
 * One user's read record for a message, carrying when the message was read and when the record was
 * created.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class OutputChatMessageReadReceiptDto {
	private UUID id;
	private UUID userId;
	private Instant readAt;
	private Instant createdAt;
}
