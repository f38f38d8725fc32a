/*
 * A search response with one page of conversations and one page of messages, offering only a
 * builder and getters, with no setters.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class OutputSearchResultDto {
	private OutputPageDto<OutputConversationDto> conversations;
	private OutputPageDto<OutputChatMessageDto> messages;
}
