/*
 * Chat message payload of content text and a MessageType. The constraints only take effect where
 * the payload is validated, as in the conversation send handler.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class InputChatMessageDto {
	/**
	 * Rejects null, empty and whitespace-only content.
	 */
	@NotBlank
	private String content;
	@NotNull
	private MessageType messageType;
}
