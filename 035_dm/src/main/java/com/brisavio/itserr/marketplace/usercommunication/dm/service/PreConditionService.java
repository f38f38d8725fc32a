/*
 * Declares checks that resolve a Conversation from its id with widening inputs: the conversation
 * alone, then with a user, then with a user and a message type. The subscription authorization
 * interceptor is built with this service.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

import java.util.UUID;

public interface PreConditionService {

    Conversation checkConversation(UUID conversationId);

    Conversation checkUserAndConversation(UUID userId, UUID conversationId);

    Conversation checkUserAndConversationAndMessage(UUID userId, UUID conversationId, MessageType messageType);

}
