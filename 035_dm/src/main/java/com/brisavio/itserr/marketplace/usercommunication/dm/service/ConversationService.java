/*
 * Declares conversation operations keyed by user and conversation ids and returns output DTOs or
 * entities. These cover lookup, listing, message paging, participants, muting, marking messages
 * read, leaving, searching and global statistics.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputBulkMessagesDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationStatsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputSearchResultDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface ConversationService {

    OutputConversationDto getConversation(UUID userId, UUID conversationId);

    Page<OutputConversationDto> getRecentConversationsForUser(UUID userId, Pageable pageable);

    /**
     * Unlike the ChatMessageService overload, this takes the requesting user's id as well as the
     * conversation id.
     */
    Page<OutputChatMessageDto> getConversationMessages(UUID userId, UUID conversationId, Pageable pageable);

    List<OutputConversationParticipantDto> getConversationParticipants(UUID conversationId);

    /**
     * Same signature as GroupConversationService.isUserParticipant.
     */
    boolean isUserParticipant(UUID conversationId, UUID userId);

    void muteConversation(UUID conversationId, UUID userId, boolean muted);

    /**
     * The three read-marking methods take non-null ids only. Their scope is the whole
     * conversation, everything up to a given message id, or the messages named in a bulk DTO.
     */
    void markConversationAsRead(@NonNull UUID userId, @NonNull UUID conversationId);

    void markConversationUptoMessageAsRead(
        @NonNull UUID userId, @NonNull UUID conversationId, @NonNull UUID readUptoMessageId);

    void markBulkMessagesAsRead(
        @NonNull UUID userId, @NonNull UUID conversationId, @NonNull InputBulkMessagesDto bulkMessages);

    /**
     * Returns participant entities rather than DTOs.
     */
    List<ConversationParticipant> getConversationsWithUnreadMessages(UUID userId);

    void leaveConversation(UUID conversationId, UUID userId);

    OutputSearchResultDto searchConversations(UUID userId, String query, Pageable pageable);

    /**
     * Takes no user or conversation argument, so the statistics are not scoped to either.
     */
    OutputConversationStatsDto getConversationStats();

}
