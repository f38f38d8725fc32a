package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;

import org.springframework.lang.NonNull;

/**
 * Service interface for handling messaging operations.
 * This interface defines methods for sending chat and user notification messages.
 */
public interface MessagingService {

	/**
	 * Sends a chat message.
	 *
	 * @param chatMessage The chat message to be sent.
	 */
	void sendChatMessage(@NonNull ChatMessage chatMessage);

	/**
	 * Sends a user notification.
	 *
	 * @param notification The notification message to be sent.
	 */
	void sendUserNotification(@NonNull ChatMessage notification);
}
