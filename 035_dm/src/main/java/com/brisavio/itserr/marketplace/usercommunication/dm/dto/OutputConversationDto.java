/*
 * The conversation view returned by the conversation endpoints, adding a message summary and the
 * receiver's and creator's user views to the stored conversation columns; the entity's
 * participantOneId and participantTwoId are not carried over.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class OutputConversationDto {
	private UUID id;
	private ConversationType conversationType;
	private String name;
	private String description;
	private UUID createdBy;
	private Instant createdAt;
	private Instant lastActivity;
	private boolean active;
	private boolean privateFlag;
	private int maxParticipants;
	private OutputConversationMessageSummaryDto messageSummary;
	private OutputUserDto receiver;
	private OutputUserDto createdByUser;
}
