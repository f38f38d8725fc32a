/*
 * Serves a user's conversations: loading one or a page of them, listing messages and participants,
 * searching, muting, leaving, marking messages read and counting active conversations by type.
 * Single-conversation reads and the three mark-as-read methods first call
 * PreConditionService.checkUserAndConversation, which loads the active conversation and rejects a
 * user who is not an active participant; message-level work then goes to ChatMessageService. Pages
 * of conversations become DTOs through ConversationHelper for the requesting user, and each DTO
 * then receives its message summary, keyed by conversation id. The mark-as-read methods share one
 * order: validate, stamp lastReadAt, mark messages, then delete the user's offline entries inside
 * a try block that only logs failures.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.usercommunication.dm.component.ConversationHelper;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputBulkMessagesDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationStatsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputSearchResultDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ConversationMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ConversationParticipantMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ChatMessageRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationParticipantRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.MessageReadReceiptRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.OfflineMessageRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;
import com.brisavio.itserr.marketplace.usercommunication.dm.util.SortUtils;

import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class ConversationServiceImpl implements ConversationService {
    
    private final ConversationRepository conversationRepository;
    private final ConversationParticipantRepository participantRepository;
    private final ChatMessageService chatMessageService;
    private final ChatMessageRepository chatMessageRepository;
    private final MessageReadReceiptRepository readReceiptRepository;
    /**
     * Holds per-recipient offline entries; the mark-as-read methods delete this user's entries for
     * the conversation from it.
     */
    private final OfflineMessageRepository offlineMessageRepository;
    private final ConversationMapper conversationMapper;
    private final PreConditionService preConditionService;
    /**
     * Builds DTOs carrying details that depend on the requesting user; it is used for a single
     * direct conversation and for whole pages.
     */
    private final ConversationHelper conversationHelper;
    private final ConversationParticipantMapper conversationParticipantMapper;
    
    /**
     * Read-only; noRollbackFor = Exception.class means an exception thrown here does not by itself
     * mark the transaction for rollback. A missing or inactive conversation, or a user who is not
     * an active participant, fails in the precondition check before any mapping.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputConversationDto getConversation(UUID userId, UUID conversationId) {
        Conversation conversation = preConditionService.checkUserAndConversation(userId, conversationId);
        
        OutputConversationDto conversationDto;
        
        // Handle direct conversations differently
        if (conversation.isDirect()) {
            // Direct conversations go through the helper with the user id, since their DTO depends
            // on who asks; group ones map straight from the entity.
            conversationDto = mapToDirectOutputConversationDto(userId, conversation);
        } else {
        	conversationDto = conversationMapper.entityToOutputConversationDto(conversation);
        }
        
        // The summary service works on lists, so a one-element list is passed and the result is
        // read back by this conversation's id; with no map entry the summary stays null.
        Map<UUID, OutputConversationMessageSummaryDto> messageSummaryByConversationId =
            chatMessageService.getConversationMessageSummary(userId, List.of(conversation));
        
        conversationDto.setMessageSummary(messageSummaryByConversationId.get(conversationId));
        
        return conversationDto;
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputConversationDto> getRecentConversationsForUser(UUID userId, Pageable pageable) {
        // No precondition check here: the repository query itself limits the page to the user's
        // conversations.
        Page<Conversation> recentConversationsPage = conversationRepository.findConversationsForUser(userId, pageable);
        Page<OutputConversationDto> conversationDtoPage = mapToOutputConversationDtoPage(userId, recentConversationsPage);
        
        // Summaries are fetched for the whole page in one call rather than once per conversation,
        // then matched to each DTO by id; a DTO whose id is absent from the map gets a null
        // summary.
        Map<UUID, OutputConversationMessageSummaryDto> messageSummaryByConversationId =
            chatMessageService.getConversationMessageSummary(userId, recentConversationsPage.getContent());
        
        conversationDtoPage.getContent()
            .forEach(conversationDto ->
                conversationDto.setMessageSummary(messageSummaryByConversationId.get(conversationDto.getId()))
            );
        
        return conversationDtoPage;
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputChatMessageDto> getConversationMessages(UUID userId, UUID conversationId, Pageable pageable) {
        Conversation conversation = preConditionService.checkUserAndConversation(userId, conversationId);
        
        return chatMessageService.getConversationMessages(conversation, pageable);
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public List<OutputConversationParticipantDto> getConversationParticipants(UUID conversationId) {
        List<ConversationParticipant> participants = participantRepository.findByConversationIdAndActiveIsTrue(conversationId);
        
        return participants.stream()
        		.map(conversationParticipantMapper::entityToOutputConversationParticipantDto)
        		.toList();
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public boolean isUserParticipant(UUID conversationId, UUID userId) {
        return participantRepository.existsByConversationIdAndUserIdAndActiveIsTrue(conversationId, userId);
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void muteConversation(UUID conversationId, UUID userId, boolean muted) {
    	if (!participantRepository.existsByConversationIdAndUserIdAndActiveIsTrue(conversationId, userId)) {
    		throw new WP2ValidationException("User it not an active participant");
    	}
        
        participantRepository.updateParticipantMuteStatus(conversationId, userId, muted);
        log.info("User {} {} conversation {}", userId, muted ? "muted" : "unmuted", conversationId);
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void markConversationAsRead(@NonNull UUID userId, @NonNull UUID conversationId) {
        Objects.requireNonNull(userId, "userId must not be null");
        Objects.requireNonNull(conversationId, "conversationId must not be null");
        
        // Besides validating access, this returns the conversation so its type can be passed to
        // the message service and logged.
        Conversation conversation = preConditionService.checkUserAndConversation(userId, conversationId);
        // One timestamp serves both lastReadAt and the message read marks, so they agree exactly.
        Instant readAt = Instant.now();
        
        // Update last read timestamp
        participantRepository.updateLastReadAt(conversationId, userId, readAt);
        
        // Mark all messages as read
        int markedCount = chatMessageService.markConversationAsRead(conversation, userId, readAt);
        
        log.info("Marked {} messages as read for user {} in conversation {} (type: {})", 
                markedCount, userId, conversationId, conversation.getConversationType());
        
        // Clean up offline messages for this conversation
        try {
            // Delete all delivered messages
            int deletedDeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredTrue(userId, conversationId);
            
            // Delete all undelivered messages when marking all messages as read
            int deletedUndeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredFalse(userId, conversationId);
            
            // Example: 2 delivered plus 3 undelivered deletions give 5 and one info line; 0 and 0
            // log nothing.
            int totalDeleted = deletedDeliveredMessages + deletedUndeliveredMessages;
            if (totalDeleted > 0) {
                log.info("Cleaned up {} offline messages (delivered: {}, undelivered: {}) for user {} in conversation {}", 
                        totalDeleted, deletedDeliveredMessages, deletedUndeliveredMessages, userId, conversationId);
            }
        } catch (Exception e) {
            log.warn("Failed to clean up offline messages for user {} in conversation {}: {}", 
                    userId, conversationId, e.getMessage());
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void markConversationUptoMessageAsRead(@NonNull UUID userId, @NonNull UUID conversationId, @NonNull UUID messageId) {
        Objects.requireNonNull(userId, "userId must not be null");
        Objects.requireNonNull(conversationId, "conversationId must not be null");
        Objects.requireNonNull(messageId, "messageId must not be null");
        
        // Access is checked before the message lookup, so a user without access gets an
        // authorization error even for an unknown message id.
        Conversation conversation = preConditionService.checkUserAndConversation(userId, conversationId);
        Instant readAt = Instant.now();
        
        // Validate message
        ChatMessage chatMessage = chatMessageRepository.findById(messageId)
            .orElseThrow(() -> new WP2ResourceNotFoundException(messageId));
        
        // The message was found by id alone, so this rejects a message from another conversation;
        // equals is called on the non-null argument, so a message with a null conversation id
        // fails too.
        if (!conversationId.equals(chatMessage.getConversationId())) {
        	throw new WP2ValidationException("Message does not belong to conversation");
        }
        
        // This creation time is the single cutoff passed both to the read marking and to the
        // undelivered offline cleanup, so both stop at the same message.
        Instant messageCreatedAt = chatMessage.getCreatedAt();
        
        // Update last read timestamp
        participantRepository.updateLastReadAt(conversationId, userId, readAt);
        
        // Mark messages upto messageCreatedAt as read
        int markedCount = chatMessageService.markConversationMessagesUptoCreatedAtAsRead(conversation, userId, readAt, messageCreatedAt);
        
        log.info("Marked {} messages as read for user {} in conversation {} (type: {})", 
                markedCount, userId, conversationId, conversation.getConversationType());
        
        // Clean up offline messages for this conversation
        try {
            // Delete all delivered messages
            int deletedDeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredTrue(userId, conversationId);
            
            // Delete undelivered messages upto messageCreatedAt
            int deletedUndeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredFalseUptoCreatedAt(userId, conversationId, messageCreatedAt);
            
            // Delivered entries were removed for the whole conversation but undelivered ones only
            // up to the cutoff; the sum and logging work as in markConversationAsRead.
            int totalDeleted = deletedDeliveredMessages + deletedUndeliveredMessages;
            if (totalDeleted > 0) {
                log.info("Cleaned up {} offline messages (delivered: {}, undelivered: {}) for user {} in conversation {}", 
                        totalDeleted, deletedDeliveredMessages, deletedUndeliveredMessages, userId, conversationId);
            }
        } catch (Exception e) {
            log.warn("Failed to clean up offline messages for user {} in conversation {}: {}", 
                    userId, conversationId, e.getMessage());
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void markBulkMessagesAsRead(@NonNull UUID userId, @NonNull UUID conversationId, @NonNull InputBulkMessagesDto request) {
        Objects.requireNonNull(userId, "userId must not be null");
        Objects.requireNonNull(conversationId, "conversationId must not be null");
        Objects.requireNonNull(request, "request must not be null");
        
        // An empty id list is rejected up front, before the conversation lookup, instead of
        // becoming a call that marks nothing.
        if (request.getIds() == null || request.getIds().isEmpty()) {
            throw new WP2ValidationException("Ids must not be null or empty");
        }
        
        Conversation conversation = preConditionService.checkUserAndConversation(userId, conversationId);
        Instant readAt = Instant.now();
        
        // Validate messages
        List<ChatMessage> chatMessages = chatMessageRepository.findByIdInAndConversationId(request.getIds(), conversationId);
        // The query filters by id and conversation together, so unknown ids and ids from another
        // conversation are simply absent from the result.
        Set<UUID> chatMessageIds = chatMessages.stream()
            .map(AbstractUUIDEntity::getId)
            .collect(Collectors.toSet());
        
        // Comparing counts detects the absent ids: a request for [a, b, c] where c belongs
        // elsewhere returns 2 rows, 2 != 3, and the call fails before any write.
        if (chatMessages.size() != request.getIds().size()) {
            // The missing-id set is only computed when debug logging is on, so the copy and
            // difference are skipped otherwise.
            if (log.isDebugEnabled()) {
                Set<UUID> missingMessageIds = new HashSet<>(request.getIds());
                missingMessageIds.removeAll(chatMessageIds);
                log.debug("The following message ids do not belong to the conversation - {}: {}", conversationId, missingMessageIds);
            }
            throw new WP2ValidationException("One or more messages do not belong to conversation");
        }
        
        // Update last read timestamp
        participantRepository.updateLastReadAt(conversationId, userId, readAt);
        
        // Mark the given messages as read
        int markedCount = chatMessageService.markConversationBulkMessagesAsRead(conversation, userId, readAt, chatMessageIds);
        
        log.info("Marked {} messages as read for user {} in conversation {} (type: {})", 
                markedCount, userId, conversationId, conversation.getConversationType());
        
        // Clean up offline messages for this conversation
        try {
            // Delete all delivered messages
            int deletedDeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredTrue(userId, conversationId);
            
            // Delete undelivered messages among the given ones
            int deletedUndeliveredMessages = offlineMessageRepository.deleteByRecipientUserIdAndConversationIdAndDeliveredFalseAndMessageIdIn(userId, conversationId, chatMessageIds);
            
            // Undelivered entries were deleted only for the validated ids, while delivered ones
            // were removed for the whole conversation.
            int totalDeleted = deletedDeliveredMessages + deletedUndeliveredMessages;
            if (totalDeleted > 0) {
                log.info("Cleaned up {} offline messages (delivered: {}, undelivered: {}) for user {} in conversation {}", 
                        totalDeleted, deletedDeliveredMessages, deletedUndeliveredMessages, userId, conversationId);
            }
        } catch (Exception e) {
            log.warn("Failed to clean up offline messages for user {} in conversation {}: {}", 
                    userId, conversationId, e.getMessage());
        }
    }
    
    /**
     * Returns participant rows rather than DTOs; which rows count as unread is decided entirely by
     * the repository query.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public List<ConversationParticipant> getConversationsWithUnreadMessages(UUID userId) {
        return participantRepository.findConversationsWithUnreadMessages(userId);
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void leaveConversation(UUID conversationId, UUID userId) {
        // The row is fetched regardless of its active flag, so a missing row and a user who
        // already left both get the same validation error.
        Optional<ConversationParticipant> participantOpt = participantRepository.findByConversationIdAndUserId(conversationId, userId);
        
        if (participantOpt.isEmpty() || !participantOpt.get().isActive()) {
            throw new WP2ValidationException("User is not an active participant");
        }
        
        // Get the conversation to check if it's direct
        Optional<Conversation> conversationOpt = conversationRepository.findById(conversationId);
        
        // Leaving a direct conversation deactivates the conversation itself instead of removing a
        // participant; if the conversation row is missing, the else branch runs and only the
        // participant is removed.
        if (conversationOpt.isPresent() && conversationOpt.get().isDirect()) {
            // For direct conversations, deactivate the entire conversation
            conversationRepository.deactivateConversation(conversationId);
            log.info("Direct conversation {} deactivated when user {} left", conversationId, userId);
        } else {
            // Otherwise only remove the participant
            participantRepository.removeParticipant(conversationId, userId);
            log.info("User {} left conversation {}", userId, conversationId);
        }
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputSearchResultDto searchConversations(UUID userId, String searchTerm, Pageable pageable) {
    	// Rebuilds the page request with its sort properties translated through
    	// ConversationRepository.FIELD_COLUMN_NAME_MAP; page number and size are kept unchanged.
    	PageRequest pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(),
    			SortUtils.mapSortProperty(ConversationRepository.FIELD_COLUMN_NAME_MAP, pageable.getSort()));
        Page<Conversation> searchResultPage = conversationRepository.findByNameContainingIgnoreCase(userId, searchTerm, pageRequest);
        Page<OutputConversationDto> conversationDtoPage = mapToOutputConversationDtoPage(userId, searchResultPage);
        
        // The message search receives the original pageable with its untranslated sort; both
        // searches are paged independently and returned side by side.
        Page<OutputChatMessageDto>  chatMessageDtoPage = chatMessageService.searchMessages(userId, searchTerm, pageable);
        
        return OutputSearchResultDto.builder()
        		.conversations(OutputPageDto.fromPage(conversationDtoPage))
        		.messages(OutputPageDto.fromPage(chatMessageDtoPage))
        		.build();
    }
    
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputConversationStatsDto getConversationStats() {
    	// Counts every active conversation of each type across all users; no user filter applies.
    	long directCount = conversationRepository.countByConversationTypeAndActiveTrue(ConversationType.DIRECT);
    	long groupCount = conversationRepository.countByConversationTypeAndActiveTrue(ConversationType.GROUP);
        return new OutputConversationStatsDto(directCount, groupCount);
    }
    
    /**
     * Single-conversation form of the helper call used for pages, so both paths build direct DTOs
     * the same way.
     */
    private OutputConversationDto mapToDirectOutputConversationDto(UUID userId, Conversation conversation) {
    	return conversationHelper.populateDetailsForDirect(userId, conversation);
    }
    
    /**
     * The DTO page keeps the source page's pageable and total, so paging metadata matches the
     * entity page and only the content is replaced.
     */
    private Page<OutputConversationDto> mapToOutputConversationDtoPage(UUID userId, Page<Conversation> conversationPage) {
    	List<OutputConversationDto> conversationDtos = conversationHelper.populateDetailsForDirect(userId, conversationPage.getContent());
    	
		return new PageImpl<OutputConversationDto>(conversationDtos, conversationPage.getPageable(), conversationPage.getTotalElements());
    }
}
