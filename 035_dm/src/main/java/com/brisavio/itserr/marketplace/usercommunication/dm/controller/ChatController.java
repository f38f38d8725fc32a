/*
 * REST handlers for direct and group conversations. Each method reads the caller's id with
 * JwtTokenHolder.getUserIdOrThrow and passes it, with the request data, to the direct or group
 * conversation service. Direct creation returns the service's DTO as it is, while group creation
 * maps the returned entity through ConversationMapper. Invite and promote return nothing and leave
 * any refusal to the service; remove turns a false result into an authorization exception.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.usercommunication.dm.api.ChatApi;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputCreateDirectConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputInviteUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputPromoteUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputRemoveUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ConversationMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.DirectConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.GroupConversationService;

import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RestController;

/**
 * The caller is the user of the request's token.
 */
@Slf4j
@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class ChatController implements ChatApi {

    DirectConversationService directConversationService;
    GroupConversationService groupConversationService;
    ConversationMapper conversationMapper;

    @Override
    public OutputConversationDto createDirectConversation(InputCreateDirectConversationDto inputDto) {
        // The token's user is passed first and the body's user2Id second; this service already
        // returns the output DTO, so no mapping is done here.
        return directConversationService.createOrGetDirectConversation(JwtTokenHolder.getUserIdOrThrow(), inputDto.getUser2Id());
    }

    @Override
    public OutputConversationDto createGroupConversation(String name, String description) {
        // The caller's id is passed after name and description, and the entity the service returns
        // is mapped to the response DTO here.
        return conversationMapper.entityToOutputConversationDto(
                groupConversationService.createGroupConversation(name, description, JwtTokenHolder.getUserIdOrThrow()));
    }

    @Override
    public void inviteUser(UUID conversationId, InputInviteUserDto inputDto) {
        // Arguments go conversation, target user, then the acting caller; the method returns
        // nothing, so a refusal can only surface as an exception from the service.
        groupConversationService.inviteUserToGroup(conversationId, inputDto.getUserId(), JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public void promoteUser(UUID conversationId, InputPromoteUserDto inputDto) {
        // Same order as invite, with the caller last as the acting user, and the same reliance on
        // service exceptions for refusal.
        groupConversationService.promoteUserToAdmin(conversationId, inputDto.getUserId(), JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public void removeUser(UUID conversationId, InputRemoveUserDto inputDto) {
        // The service refuses by returning false: no group, no rights, or the owner removed by another.
        if (!groupConversationService.removeUserFromGroup(conversationId, inputDto.getUserId(), JwtTokenHolder.getUserIdOrThrow())) {
            // A false result reaches the client as an authorization error, whichever refusal cause
            // applied.
            throw new WP2AuthorizationException("Not Authorized");
        }
    }
}
