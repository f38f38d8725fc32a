/*
 * Declares two operations on the conversation between a pair of users; each takes two non-null
 * user ids and returns an OutputConversationDto.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface DirectConversationService {

    OutputConversationDto createOrGetDirectConversation(
        @NonNull UUID userId, @NonNull UUID otherUserId);

    OutputConversationDto getDirectConversation(@NonNull UUID userId, @NonNull UUID otherUserId);

}
