/*
 * One user's membership in a conversation: role, invitation and join times, the active, muted and
 * notification flags, and lastReadAt. Boolean flags default to false when a builder leaves them
 * out.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ParticipantRole;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class OutputConversationParticipantDto {
	private UUID id;
	private UUID conversationId;
	private UUID userId;
	private ParticipantRole role;
	private Instant joinedAt;
	private Instant invitedAt;
	private UUID invitedBy;
	private boolean active;
	private boolean muted;
	private boolean notificationEnabled;
	private Instant lastReadAt;
}
