/*
 * Persists incoming chat messages, marks conversation messages as read, builds per-conversation
 * summaries, and serves notifications and message search. Incoming messages go through
 * handleChatMessage, which picks a handler by message type; every handler that stores a message
 * uses saveChatMessage, which saves, reassigns the conversation's message index and refreshes the
 * entity. Read marking splits by conversation kind: direct conversations set read fields on the
 * ChatMessage rows, and group conversations add one MessageReadReceipt row per message for the
 * reading user. Both kinds work in batches of 20 and publish each updated message DTO to the
 * conversation's topic through the messaging template. Every DTO list goes through
 * mapToOutputChatMessageDtos, which attaches sender profiles and read receipts.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.usercommunication.dm.component.ConversationHelper;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageReadReceiptDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.MessageReadReceipt;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ChatMessageMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.MessageReadReceiptMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ChatMessageRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.MessageReadReceiptRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatRoomService;

import jakarta.persistence.EntityManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose collaborators are the final fields below, injected through the constructor
 * that Lombok generates.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class ChatMessageServiceImpl implements ChatMessageService {

    private final ChatMessageRepository chatMessageRepository;
    private final ChatRoomService chatRoomService;
    private final ChatMessageMapper chatMessageMapper;
    private final MessageReadReceiptRepository messageReadReceiptRepository;
    private final MessageReadReceiptMapper messageReadReceiptMapper;
    private final ConversationRepository conversationRepository;
    private final ConversationHelper conversationHelper;
    /**
     * Used only in saveChatMessage, to reload a saved message after the repository rewrites its
     * index in the database.
     */
    private final EntityManager entityManager;
    /**
     * Publishes read-receipt updates as message DTOs to per-conversation topics.
     */
    private final SimpMessagingTemplate messagingTemplate;
    /**
     * Builds the topic name for a conversation id, so both read-marking paths publish to the same
     * destination.
     */
    private final MessageDestinations messageDestinations;

    /**
     * Dispatches on message type. Exceptions are logged and rethrown, so the caller sees the
     * failure and the transaction, declared with rollbackFor Exception, rolls back the save.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void handleChatMessage(ChatMessage message) {
        try {
            // Route to different handlers based on message type
            switch (message.getMessageType()) {
                // Text, system and media handlers store the message only when it carries a
                // conversation id.
                case TEXT -> handleTextMessage(message);
                // Typing indicators are logged and never persisted.
                case TYPING -> handleTypingMessage(message);
                case SYSTEM -> handleSystemMessage(message);
                case FILE, IMAGE -> handleMediaMessage(message);
                // Unrecognised types are only logged and are not stored. No exception is thrown,
                // so the success log below still runs.
                default -> log.warn("Unknown message type: {} for message: {}",
                        message.getMessageType(), message.getId());
            }

            log.info("Chat message processed successfully: {}", message.getId());

        } catch (Exception e) {
            log.error("Failed to process chat message: {}", message.getId(), e);
            throw e;
        }
    }

    /**
     * Stores the notification as it is, without the delivered flag or the message-index update
     * that saveChatMessage applies to conversation messages.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void handleUserNotification(ChatMessage notification) {
        try {
            // Notifications are also stored as ChatMessage
            chatMessageRepository.save(notification);

            log.info("User notification processed successfully: {}", notification.getId());

        } catch (Exception e) {
            log.error("Failed to process user notification: {}", notification.getId(), e);
            throw e;
        }
    }

    /**
     * Get all messages for a conversation
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public List<ChatMessage> getConversationMessages(UUID conversationId) {
        // Loads every message of the conversation at once, oldest first. The result is not paged.
        return chatMessageRepository.findByConversationIdOrderByCreatedAtAsc(conversationId);
    }

    /**
     * Paged DTO variant. The page is rebuilt with the repository page's pageable and total, so the
     * paging metadata stays the same while the content is replaced by mapped DTOs.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputChatMessageDto> getConversationMessages(Conversation conversation, Pageable pageable) {
        Page<ChatMessage> chatMessagesPage = chatMessageRepository.findMessagesByConversationId(
                conversation.getId(), pageable);
        // All messages on this page belong to one conversation, so a single-item list is enough
        // for the per-message conversation lookup in the mapper.
        List<OutputChatMessageDto> chatMessageDtos = this.mapToOutputChatMessageDtos(chatMessagesPage.getContent(), List.of(conversation));
        return new PageImpl<>(chatMessageDtos, chatMessagesPage.getPageable(), chatMessagesPage.getTotalElements());
    }

    /**
     * The returned count is the number of ids the query produced, not the number actually updated.
     * A failure in the mark helpers is logged and swallowed, so the count is returned either way.
     */
    @Override
    public int markConversationAsRead(Conversation conversation, UUID userId, Instant readAt) {
        if (conversation.isDirect()) {
            // Direct conversation: the ids come from the chat message table, and readAt is passed
            // to the query along with the conversation and the user.
            List<UUID> markedMessageIds = chatMessageRepository.getConversationMessagesToMarkAsRead(
                    conversation.getId(), userId, readAt);
            markDirectMessagesAsRead(conversation, readAt, markedMessageIds);
            return markedMessageIds.size();
        }
        // Group Chat Message Handling
        List<UUID> markedMessageIds = messageReadReceiptRepository
                .getAllMessagesToMarkAsReadByUser(
                        userId, conversation.getId());
        // record read receipts for the chat messages
        markGroupMessagesAsRead(conversation, userId, readAt, markedMessageIds);
        return markedMessageIds.size();
    }

    /**
     * Same flow as markConversationAsRead, limited to messages up to the uptoCreatedAt cutoff.
     */
    @Override
    public int markConversationMessagesUptoCreatedAtAsRead(Conversation conversation, UUID userId, Instant readAt, Instant uptoCreatedAt) {
        if (conversation.isDirect()) {
            List<UUID> markedMessageIds = chatMessageRepository.getConversationMessagesUptoCreatedAtToMarkAsRead(
                    conversation.getId(), uptoCreatedAt, userId, readAt);
            markDirectMessagesAsRead(conversation, readAt, markedMessageIds);
            return markedMessageIds.size();
        }
        // Group Chat Message Handling
        List<UUID> markedMessageIds = messageReadReceiptRepository
                .getMessagesUptoCreatedAtToMarkAsReadByUser(
                        userId, conversation.getId(), uptoCreatedAt);
        // record read receipts for the chat messages
        markGroupMessagesAsRead(conversation, userId, readAt, markedMessageIds);
        return markedMessageIds.size();
    }

    /**
     * Same flow as markConversationAsRead, limited to the caller's message ids. The repository
     * decides which of these ids qualify, and only those are counted.
     */
    @Override
    public int markConversationBulkMessagesAsRead(Conversation conversation, UUID userId, Instant readAt, Set<UUID> messageIds) {
        if (conversation.isDirect()) {
            List<UUID> markedMessageIds = chatMessageRepository.getConversationMessagesByIdInToMarkAsRead(
                    conversation.getId(), messageIds, userId, readAt);
            markDirectMessagesAsRead(conversation, readAt, markedMessageIds);
            return markedMessageIds.size();
        }
        // Group Chat Message Handling
        List<UUID> markedMessageIds = messageReadReceiptRepository
                .getMessagesByIdInToMarkAsReadByUser(
                        userId, conversation.getId(), messageIds);
        // record read receipts for the chat messages
        markGroupMessagesAsRead(conversation, userId, readAt, markedMessageIds);
        return markedMessageIds.size();
    }

    /**
     * Null or empty id lists do nothing. Ids are processed in slices of 20. Each slice is reloaded
     * with a query scoped to the conversation, so an id from another conversation is skipped and
     * silently dropped.
     */
    private void markDirectMessagesAsRead(Conversation conversation, Instant readAt, List<UUID> messageIds) {
        if (messageIds != null && !messageIds.isEmpty()) {
            try {
                final int messageCount = messageIds.size();
                final int batchSize = 20;
                int offset = 0;
                // Rounds up so that a partial last slice is included. For example, 45 ids give
                // ceilDiv(45, 20) = 3 slices, covering [0,20), [20,40) and [40,45).
                final int batchCount = Math.ceilDiv(messageCount, batchSize);
                for (int i = 0; i < batchCount; i++) {
                    List<UUID> batchMessageIds =
                            messageIds.subList(offset,
                                    Math.min(offset + batchSize, messageCount));
                    // update conversation messages status as read
                    List<ChatMessage> chatMessages = chatMessageRepository.findMessagesByConversationIdAndIdIn(
                            conversation.getId(), batchMessageIds);
                    // Holds only this slice's saved entities. The capacity of messageCount is just
                    // an initial size.
                    List<ChatMessage> savedChatMessages = new ArrayList<>(messageCount);
                    for (ChatMessage chatMessage : chatMessages) {
                        chatMessage.setReadByReceiver(true);
                        chatMessage.setReadAt(readAt);
                        // The instance returned by saveAndFlush is mapped, not the loaded one, so
                        // the published DTO reflects the stored state.
                        savedChatMessages.add(chatMessageRepository.saveAndFlush(chatMessage));
                    }
                    // send read receipt in batch
                    List<OutputChatMessageDto> chatMessageDtos = this.mapToOutputChatMessageDtos(
                            savedChatMessages, List.of(conversation));
                    // send chat message read receipt status notification
                    for (OutputChatMessageDto chatMessageDto : chatMessageDtos) {
                        // One topic message is sent per updated chat message, and each carries its
                        // single synthesized read receipt.
                        this.messagingTemplate.convertAndSend(
                                this.messageDestinations.getConversationTopic(conversation.getId()),
                                chatMessageDto);
                    }
                    // The offset moves by a full batch, and Math.min above clamps the last slice
                    // to the list size.
                    offset += batchSize;
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown. Slices processed before the error have
                // already been flushed and are not undone here.
                log.warn("Failed to send direct message read receipts for message ids - {}", e.getMessage(), e);
            }
        }
    }

    /**
     * Uses the same 20-per-slice batching as the direct path, but for each loaded message it
     * creates a receipt for this user instead of changing the message. Both createdAt and readAt
     * are set to readAt.
     */
    private void markGroupMessagesAsRead(Conversation conversation, UUID userId, Instant readAt, List<UUID> messageIds) {
        if (messageIds != null && !messageIds.isEmpty()) {
            try {
                final int messageCount = messageIds.size();
                final int batchSize = 20;
                int offset = 0;
                final int batchCount = Math.ceilDiv(messageCount, batchSize);
                for (int i = 0; i < batchCount; i++) {
                    List<UUID> batchMessageIds =
                            messageIds.subList(offset,
                                    Math.min(offset + batchSize, messageCount));
                    // Scoping by conversation drops ids that do not belong to it, so no receipt is
                    // created for them.
                    List<ChatMessage> chatMessages = chatMessageRepository.findMessagesByConversationIdAndIdIn(
                            conversation.getId(), batchMessageIds);
                    for (ChatMessage chatMessage : chatMessages) {
                        MessageReadReceipt messageReadReceipt = new MessageReadReceipt();
                        messageReadReceipt.setConversationId(conversation.getId());
                        messageReadReceipt.setMessageId(chatMessage.getId());
                        messageReadReceipt.setMessage(chatMessage);
                        messageReadReceipt.setUserId(userId);
                        messageReadReceipt.setCreatedAt(readAt);
                        messageReadReceipt.setReadAt(readAt);
                        // Each receipt is flushed right away, so the receipt lookup in
                        // populateGroupReadReceipts, run while mapping below, already returns it
                        // in the published DTOs.
                        messageReadReceiptRepository.saveAndFlush(messageReadReceipt);
                    }
                    // send read receipt in batch
                    List<OutputChatMessageDto> chatMessageDtos = this.mapToOutputChatMessageDtos(
                            chatMessages, List.of(conversation));
                    for (OutputChatMessageDto chatMessageDto : chatMessageDtos) {
                        this.messagingTemplate.convertAndSend(
                                this.messageDestinations.getConversationTopic(conversation.getId()),
                                chatMessageDto);
                    }
                    offset += batchSize;
                }
            } catch (Exception e) {
                // As on the direct path, the error is only logged and the caller still returns its
                // count.
                log.warn("Failed to send group message read receipts for message ids - {}", e.getMessage(), e);
            }
        }
    }

    /**
     * Builds one summary per conversation id. It combines total counts, the latest message, unread
     * counts and the earliest unread message. Unread data comes from the chat message table for
     * direct conversations and from the read-receipt table for group conversations.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Map<UUID, OutputConversationMessageSummaryDto> getConversationMessageSummary(UUID userId,
                                                                                        List<Conversation> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            Set<UUID> conversationIds = new HashSet<>();
            Set<UUID> directConversationIds = new HashSet<>();
            Set<UUID> groupConversationIds = new HashSet<>();
            // A conversation that is neither direct nor group still gets its total and latest
            // message, but no unread count and no earliest unread message.
            conversations.forEach(conversation -> {
                conversationIds.add(conversation.getId());
                if (conversation.isDirect()) {
                    directConversationIds.add(conversation.getId());
                } else if (conversation.isGroup()) {
                    groupConversationIds.add(conversation.getId());
                }
            });
            // @formatter:off
            Map<UUID, OutputConversationMessageSummaryDto> messageSummaryByConversationId
                    = chatMessageRepository.countByConversationId(conversationIds)
                    .stream().collect(Collectors.toMap(OutputConversationMessageSummaryDto::getConversationId,
                            Function.identity()));
            // @formatter:on
            // Latest message for each conversation
            List<ChatMessage> latestChatMessages = chatMessageRepository.findLatestByConversationIdIn(conversationIds);
            // Earliest message for each conversation with unread message
            List<ChatMessage> earliestUnreadChatMessages = new LinkedList<>();
            // @formatter:off
            Map<UUID, Long> unreadCountByConversationId
                    = new HashMap<>();
            // @formatter:on
            if (!directConversationIds.isEmpty()) {
                // @formatter:off
                unreadCountByConversationId.putAll(
                        this.chatMessageRepository.countUnreadByConversationIdIn(userId, directConversationIds)
                                .stream().collect(Collectors.toMap(OutputConversationMessageSummaryDto::getConversationId,
                                                OutputConversationMessageSummaryDto::getMessageCount)));
                // @formatter:on
                earliestUnreadChatMessages
                        .addAll(this.chatMessageRepository.findEarliestUnreadByConversationIdIn(userId,
                                directConversationIds));
            }
            // For group conversations, unread state comes from the receipt repository. putAll
            // merges both kinds into one map, and the key sets cannot clash because each id was
            // classified once.
            if (!groupConversationIds.isEmpty()) {
                // @formatter:off
                unreadCountByConversationId.putAll(
                        this.messageReadReceiptRepository.countUnreadByConversationIdIn(userId, groupConversationIds)
                                .stream().collect(Collectors.toMap(OutputConversationMessageSummaryDto::getConversationId,
                                        OutputConversationMessageSummaryDto::getMessageCount)));
                // @formatter:on
                earliestUnreadChatMessages
                        .addAll(this.messageReadReceiptRepository.findEarliestUnreadByConversationIdIn(userId,
                                groupConversationIds));
            }
            // @formatter:off
            // <chatMessageId, ChatMessage> - used to avoid mapping the same message twice
            Map<UUID, ChatMessage> chatMessageById = new HashMap<>();
            // Latest and earliest-unread messages are merged by id first. A message that is both
            // latest and earliest unread, such as a single unread message, is mapped to a DTO only
            // once.
            Map<UUID, UUID> latestChatMessageIdByConversationId = new HashMap<>();
            Map<UUID, UUID> earliestUnreadChatMessageIdByConversationId = new HashMap<>();
            latestChatMessages.forEach(chatMessage -> {
                chatMessageById.put(chatMessage.getId(), chatMessage);
                latestChatMessageIdByConversationId.put(chatMessage.getConversationId(), chatMessage.getId());
            });
            earliestUnreadChatMessages.forEach(chatMessage -> {
                chatMessageById.put(chatMessage.getId(), chatMessage);
                earliestUnreadChatMessageIdByConversationId.put(chatMessage.getConversationId(), chatMessage.getId());
            });
            // @formatter:on
            List<OutputChatMessageDto> chatMessageDtos = this.mapToOutputChatMessageDtos(List.copyOf(chatMessageById.values()), conversations);
            // Keys are unique because the list was built from the values of a map keyed by id, so
            // toMap cannot hit a duplicate key.
            Map<UUID, OutputChatMessageDto> chatMessageDtoById  = chatMessageDtos.stream().collect(Collectors.toMap(OutputChatMessageDto::getId, Function.identity()));
            // @formatter:off
            return conversationIds.stream().collect(Collectors.toMap(Function.identity(), conversationId -> {
                // Conversations without a count row are taken to have no messages. They get a bare
                // summary with a count of 0 and no latest or unread fields set.
                OutputConversationMessageSummaryDto messageSummaryDto = messageSummaryByConversationId.get(conversationId);
                if (messageSummaryDto == null) {
                    return new OutputConversationMessageSummaryDto(conversationId, 0L);
                }
                // A conversation missing from the unread map, for example one that is fully read,
                // gets an unread count of 0.
                messageSummaryDto.setUnreadMessageCount(unreadCountByConversationId.getOrDefault(conversationId, 0L));
                var latestMessageId = latestChatMessageIdByConversationId.get(conversationId);
                if (latestMessageId != null) {
                    // The DTO lookup can only miss if the mapper dropped a message, and it keeps
                    // every one, so a known id always resolves.
                    messageSummaryDto.setLatestMessage(chatMessageDtoById.get(latestMessageId));
                }
                var earliestMessageId = earliestUnreadChatMessageIdByConversationId.get(conversationId);
                if (earliestMessageId != null) {
                    messageSummaryDto.setEarliestUnreadMessage(chatMessageDtoById.get(earliestMessageId));
                }
                return messageSummaryDto;
            }));
            // @formatter:on
        }
        // Reached only for null or empty input, and returns an immutable empty map.
        return Map.of();
    }

    /**
     * Precondition: every message's conversation must be in conversations. A missing one gives a
     * null below, and getConversationType then throws NullPointerException.
     */
    private List<OutputChatMessageDto> mapToOutputChatMessageDtos(
            @NonNull List<ChatMessage> chatMessages,
            @NonNull List<Conversation> conversations
    ) {
        // Extract chat user Ids and build a map for sender lookup
        Set<UUID> chatUserIds = chatMessages.stream().map(ChatMessage::getSenderId)
                .collect(Collectors.toSet());
        // @formatter:off
        final Map<UUID, OutputUserDto> userDtoById =
                this.conversationHelper.mapUserIdsToDtos(chatUserIds,  true);
        // Collectors.toMap throws IllegalStateException if the same conversation id appears twice
        // in the list.
        final Map<UUID, Conversation> conversationById =
                conversations.stream().collect(Collectors.toMap(AbstractUUIDEntity::getId, Function.identity()));
        // @formatter:on
        Set<UUID> groupChatMessageIds = new HashSet<>();
        // A LinkedList that is filled in input order, so the DTOs keep the order of the messages
        // passed in.
        List<OutputChatMessageDto> chatMessageDtos = new LinkedList<>();
        chatMessages.forEach(chatMessage -> {
            OutputChatMessageDto chatMessageDto = chatMessageMapper.entityToOutputChatMessageDto(chatMessage);

            // A sender id that the helper did not resolve leaves the sender set to null.
            chatMessageDto.setSender(userDtoById.get(chatMessage.getSenderId()));
            Conversation conversation = conversationById.get(chatMessage.getConversationId());
            // Group messages are only collected here. Their receipts are loaded for all of them in
            // one query after the loop, which avoids one query per message.
            if (conversation.getConversationType() == ConversationType.GROUP) {
                groupChatMessageIds.add(chatMessage.getId());
            } else if (conversation.getConversationType() == ConversationType.DIRECT &&
                    chatMessage.getReadAt() != null) {
                // A direct message carries its read state on its own row, so a single receipt is
                // built from it. The message id serves as the receipt id, the receiver is the
                // reader, and readAt fills both timestamps. Unread direct messages get no
                // receipts.
                chatMessageDto.setReadReceipts(List.of(OutputChatMessageReadReceiptDto.builder()
                        .id(chatMessage.getId())
                        .userId(chatMessage.getReceiverId())
                        .readAt(chatMessage.getReadAt())
                        .createdAt(chatMessage.getReadAt())
                        .build()));
            }
            chatMessageDtos.add(chatMessageDto);
        });
        // Runs after every DTO has been created, and fills receipts in place on the group entries
        // of the same list.
        this.populateGroupReadReceipts(chatMessageDtos, groupChatMessageIds);
        return chatMessageDtos;
    }

    /**
     * Loads receipts for all collected group messages in one query and groups them by the id of
     * the message each receipt points to.
     */
    private void populateGroupReadReceipts(List<OutputChatMessageDto> chatMessageDtos, Set<UUID> groupChatMessageIds) {
        if (groupChatMessageIds.isEmpty()) {
            return;
        }
        // @formatter:off
        Map<UUID, List<MessageReadReceipt>> messageReadReceiptsByMessageId =
        this.messageReadReceiptRepository.findByMessageIdIn(groupChatMessageIds)
                .stream().collect(Collectors.groupingBy(mrr -> mrr.getMessage().getId(),
                        Collectors.mapping(Function.identity(), Collectors.toList())));
        // @formatter:on
        chatMessageDtos.forEach(chatMessageDto -> {
            // direct messages keep the read receipts they already have
            if (!groupChatMessageIds.contains(chatMessageDto.getId())) {
                // Non-group DTOs are skipped here, so the receipts already synthesized for direct
                // messages are not overwritten.
                return;
            }
            // A group message with no receipts gets null, not an empty list.
            chatMessageDto.setReadReceipts(Optional.ofNullable(messageReadReceiptsByMessageId.get(chatMessageDto.getId()))
                    .map(mrr -> mrr.stream()
                            .map(this.messageReadReceiptMapper::entityToOutputChatMessageReadReceiptDto)
                            .collect(Collectors.toList())).orElse(null));
        });
    }

    /**
     * Get user notifications (system messages for specific receiverId)
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public List<ChatMessage> getUserNotifications(UUID userId) {
        // Loads every message sent by the system user, newest first, and filters by receiver in
        // memory. Messages with a null receiver never match, and a null userId throws
        // NullPointerException.
        return chatMessageRepository.findBySenderIdOrderByCreatedAtDesc(SecurityConstants.SYSTEM_USER_ID)
                .stream()
                .filter(msg -> userId.equals(msg.getReceiverId()))
                .toList();
    }

    /**
     * Clear user notifications
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void clearUserNotifications(UUID userId) {
        // Uses the same lookup, so exactly the notifications that getUserNotifications returns are
        // deleted. This runs inside this method's write transaction.
        List<ChatMessage> notifications = getUserNotifications(userId);
        chatMessageRepository.deleteAll(notifications);
        log.info("Cleared {} notifications for user: {}", notifications.size(), userId);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputChatMessageDto> searchMessages(UUID userId, String searchTerm, Pageable pageable) {
        // The repository query receives userId as well as the term. Page.map produces DTOs, and
        // the loop below mutates their content in place, so the page returned at the end carries
        // the enrichment.
        Page<OutputChatMessageDto> chatMessageDtoPage =
                this.chatMessageRepository.findByContentContainingIgnoreCase(userId,
                        searchTerm, pageable).map(chatMessageMapper::entityToOutputChatMessageDto);
        Set<UUID> chatMessageIds = new HashSet<>();
        Set<UUID> conversationIds = new HashSet<>();
        Set<UUID> chatUserIds = new HashSet<>();
        // Collects ids from the page in one pass, so conversations and senders are each looked up
        // once per page instead of once per message.
        chatMessageDtoPage.forEach(chatMessageDto -> {
            chatMessageIds.add(chatMessageDto.getId());
            conversationIds.add(chatMessageDto.getConversationId());
            chatUserIds.add(chatMessageDto.getSenderId());
        });
        // An empty page skips both helper calls and is returned unchanged.
        if (!chatMessageIds.isEmpty()) {
            Map<UUID, OutputConversationDto> conversationDtoById = this.conversationHelper.loadConversations(userId, conversationIds)
                    .stream().collect(Collectors.toMap(OutputConversationDto::getId, Function.identity()));
            // @formatter:off
            Map<UUID, OutputUserDto> userDtoById =
                    this.conversationHelper.mapUserIdsToDtos(chatUserIds,
                            true);
            // @formatter:on
            chatMessageDtoPage.getContent().forEach(chatMessageDto -> {
                OutputConversationDto conversationDto = conversationDtoById.get(chatMessageDto.getConversationId());
                // The name is set only when the helper returned that conversation for this user.
                // Otherwise it is left unset.
                if (conversationDto != null) {
                    chatMessageDto.setConversationName(conversationDto.getName());
                }
                chatMessageDto.setSender(userDtoById.get(chatMessageDto.getSenderId()));
            });
        }
        return chatMessageDtoPage;
    }

    /**
     * Maps a single message. Messages from the system user get no sender DTO, and loadUserProfiles
     * is passed straight to the helper.
     */
    @Override
    public OutputChatMessageDto getOutputChatMessageDto(@NonNull ChatMessage chatMessage, boolean loadUserProfiles) {
        OutputChatMessageDto chatMessageDto = chatMessageMapper.entityToOutputChatMessageDto(chatMessage);
        if (!SecurityConstants.SYSTEM_USER_ID.equals(chatMessage.getSenderId())) {
            // @formatter:off
            OutputUserDto sender = this.conversationHelper.mapUserIdsToDtos(Set.of(chatMessage.getSenderId()), loadUserProfiles)
                    .get(chatMessageDto.getSenderId());
            // @formatter:on
            chatMessageDto.setSender(sender);
        }
        return chatMessageDto;
    }

    // ==================== MESSAGE TYPE HANDLERS ====================

    /**
     * Handle text message
     */
    private void handleTextMessage(ChatMessage message) {
        // Without a conversation id the message is neither stored nor counted as activity, and
        // only the debug log runs.
        final UUID conversationId = message.getConversationId();
        if (conversationId != null) {
            saveChatMessage(message);
            // The conversation's last activity is set to the current time, not to the message's
            // own timestamp.
            conversationRepository.updateLastActivity(conversationId, Instant.now());
        }
        log.debug("Text message stored and marked as delivered for conversation: {}", conversationId);
    }

    /**
     * Handle typing indicator
     */
    private void handleTypingMessage(ChatMessage message) {
        log.debug("Typing indicator from user: {} in conversation: {}",
                message.getSenderId(), message.getConversationId());
    }

    /**
     * Handle system message
     */
    private void handleSystemMessage(ChatMessage message) {
        // Unlike text and media messages, system messages do not update the conversation's last
        // activity.
        final UUID conversationId = message.getConversationId();
        if (conversationId != null) {
            this.saveChatMessage(message);
            // reloading the entity so that we get the latest index
            chatMessageRepository.findById(message.getId())
                    .ifPresent(chatMessage -> {
                        // Copies the stored index back onto the caller's instance. It is left
                        // unchanged if the reload finds no row.
                        message.setMessageIndex(chatMessage.getMessageIndex());
                    });
        }
        log.info("System message processed and marked as delivered for conversation: {}", conversationId);
    }

    /**
     * Handle media message (file/image)
     */
    private void handleMediaMessage(ChatMessage message) {
        // Handled the same way as a text message, including the last-activity update. Only the log
        // level and wording differ.
        UUID conversationId = message.getConversationId();
        if (conversationId != null) {
            saveChatMessage(message);
            conversationRepository.updateLastActivity(conversationId, Instant.now());
        }
        log.info("Media message processed and marked as delivered: {} in conversation: {}",
                message.getMessageType(), conversationId);
    }

    /**
     * Save chat message to DB
     */
    private void saveChatMessage(ChatMessage message) {
        // The delivered flag is set before saving, so the stored row is already marked delivered.
        message.setDelivered(true);
        // The flush makes the row exist in the database before the bulk index update runs against
        // the conversation, so that update can include it.
        ChatMessage savedMessage = chatMessageRepository.saveAndFlush(message);
        // the message index is updated separately, then the saved entity is refreshed to pick it up
        int updateCount = this.chatMessageRepository.updateMessageIndex(message.getConversationId());
        log.debug("message index updated for row: {}", updateCount);
        if (updateCount > 0) {
            // The update runs in the database and bypasses the persistence context, so the entity
            // is refreshed to read the new index. The index is then copied onto the passed
            // message, because the instance returned by saveAndFlush may differ from it.
            this.entityManager.refresh(savedMessage);
            message.setMessageIndex(savedMessage.getMessageIndex());
        }
    }
}
