/*
 * Exposes the conversation endpoints as thin delegations, with results returned exactly as the
 * services produce them. Where a method needs the caller, it reads the caller's id from the token.
 * Where a call is paged, it builds a PageRequest from the paging parameters. It then forwards to
 * ConversationService, except for the unread summary, which goes to OfflineMessageService. No
 * state is kept between requests: both services are injected once through the generated
 * constructor and held in final private fields.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.usercommunication.dm.api.ConversationApi;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputBulkMessagesDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputMuteConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationStatsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputSearchResultDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUnreadMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.OfflineMessageService;

import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The caller is the user of the request's token.
 */
@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class ConversationController implements ConversationApi {

    ConversationService conversationService;
    OfflineMessageService offlineMessageService;

    @Override
    public OutputConversationDto getConversationById(UUID conversationId) {
        return conversationService.getConversation(JwtTokenHolder.getUserIdOrThrow(), conversationId);
    }

    @Override
    public Page<OutputConversationDto> getRecentConversationsForUser(int pageNumber, int pageSize, String sort, Sort.Direction direction) {
        // PageRequest.of takes a zero-based page index and rejects a negative page or a size below
        // one. For example, (0, 20, "createdAt", DESC) asks for the first 20 rows sorted by
        // createdAt descending. The sort string names a single property.
        return conversationService.getRecentConversationsForUser(JwtTokenHolder.getUserIdOrThrow(),
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public List<OutputConversationParticipantDto> getConversationParticipants(UUID conversationId) {
        // Unlike most methods here, this one does not read the caller's id, so only the
        // conversation id reaches the service.
        return conversationService.getConversationParticipants(conversationId);
    }

    @Override
    public void leaveConversation(UUID conversationId) {
        // The argument order here is (conversationId, userId), the reverse of the read and fetch
        // calls; swapping them would still compile because both are UUIDs.
        conversationService.leaveConversation(conversationId, JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public void muteConversation(UUID conversationId, InputMuteConversationDto inputMuteConversationDto) {
        // Uses the same (conversationId, userId) order as leaveConversation, and passes on only
        // the muted flag of the request body.
        conversationService.muteConversation(conversationId, JwtTokenHolder.getUserIdOrThrow(), inputMuteConversationDto.isMuted());
    }

    @Override
    public void markConversationAsRead(UUID conversationId) {
        conversationService.markConversationAsRead(JwtTokenHolder.getUserIdOrThrow(), conversationId);
    }

    @Override
    public void markConversationUptoMessageAsRead(UUID conversationId, UUID messageId) {
        conversationService.markConversationUptoMessageAsRead(JwtTokenHolder.getUserIdOrThrow(), conversationId, messageId);
    }

    @Override
    public void markBulkMessagesAsRead(UUID conversationId, InputBulkMessagesDto inputBulkMessagesDto) {
        // The whole bulk body is forwarded to the service as it arrives.
        conversationService.markBulkMessagesAsRead(JwtTokenHolder.getUserIdOrThrow(), conversationId, inputBulkMessagesDto);
    }

    @Override
    public OutputSearchResultDto searchConversations(String query, int pageNumber, int pageSize, String sort, Sort.Direction direction) {
        // The query and the page settings go to the service together; the result holds separate
        // pages for conversations and for messages.
        return conversationService.searchConversations(JwtTokenHolder.getUserIdOrThrow(), query,
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public OutputConversationStatsDto getConversationStats() {
        // No caller id is passed, so this method does not scope the counts to the requesting user.
        return conversationService.getConversationStats();
    }

    @Override
    public Page<OutputChatMessageDto> getConversationMessages(UUID conversationId, int pageNumber, int pageSize, String sort, Sort.Direction direction) {
        return conversationService.getConversationMessages(JwtTokenHolder.getUserIdOrThrow(), conversationId,
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public OutputUnreadMessageSummaryDto getUnreadMessageSummary() {
        // Served by OfflineMessageService rather than ConversationService.
        return offlineMessageService.getUnreadMessageSummary(JwtTokenHolder.getUserIdOrThrow());
    }
}
