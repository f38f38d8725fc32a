/*
 * Declares WebSocket session lifecycle callbacks keyed by session id, each returning the User
 * entity. Creation binds the session to a WebSocketUser, and online status and session counts are
 * queried by user id.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketUser;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface SessionManagementService {

    User onSessionCreated(@NonNull String sessionId, @NonNull WebSocketUser webSocketUser);

    User onSessionDestroyed(@NonNull String sessionId);

    boolean isUserOnline(@NonNull UUID userId);

    int getUserSessionCount(@NonNull UUID userId);

}
