/*
 * Guards conversation access by resolving an id to an active conversation and checking whether a
 * user may act on it. checkConversation throws not-found for an unknown or inactive id; the
 * checkUser variants call it first and then require active participation, except that the
 * NOTIFICATION message type requires the system user id instead. Each successful check returns the
 * loaded conversation, so callers need not fetch it again.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationParticipantRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultPreConditionService implements PreConditionService {
	
	private final ConversationRepository conversationRepository;
	private final ConversationParticipantRepository conversationParticipantRepository;
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
	public Conversation checkConversation(UUID conversationId) {
		// An inactive conversation is reported as not found, exactly like a missing one, so
		// callers cannot tell the two apart.
		return conversationRepository.findById(conversationId)
                .filter(Conversation::isActive)
                .orElseThrow(() -> new WP2ResourceNotFoundException(conversationId));
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
	public Conversation checkUserAndConversation(UUID userId, UUID conversationId) {
		Conversation conversation = checkConversation(conversationId);
		checkUserAndConversation(userId, conversation);
		return conversation;
	}
	
	@Override
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
	public Conversation checkUserAndConversationAndMessage(UUID userId, UUID conversationId, MessageType messageType) {
		Conversation conversation = checkConversation(conversationId);
		
		// A null messageType throws NullPointerException at this switch, after the conversation
		// has been loaded.
		switch (messageType) {
		// For notifications, participation is not checked; the system user may post to any active
		// conversation.
		case NOTIFICATION:
			// Only the system user may send notifications
			if (!SecurityConstants.SYSTEM_USER_ID.equals(userId)) {
				log.warn("User {} attempted to send message with type {} to conversation {} but is not allowed", userId, messageType, conversationId);
				throw new WP2AuthorizationException("Not Authorized");
			}
			break;
		// Every other message type requires the sender to be an active participant.
		default:
			checkUserAndConversation(userId, conversation);
			break;
		}
		
		return conversation;
	}
	
    public void checkUserAndConversation(UUID userId, Conversation conversation) {
    	UUID conversationId = conversation.getId();
        if (!conversationParticipantRepository.existsByConversationIdAndUserIdAndActiveIsTrue(conversationId, userId)) {
        	log.warn("User {} attempted to access conversation {} but is not allowed", userId, conversationId);
            throw new WP2AuthorizationException("Not Authorized");
        }
    }
	
}
