/*
 * Immutable record holding an id, a conversation id and a message index.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.bean;

import java.util.UUID;

public record ChatMessageConversationIndex(UUID id, UUID conversationId, long messageIndex) {
}
