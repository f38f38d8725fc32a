/*
 * Declares Spring MVC mappings that open a direct conversation, create a group, and invite,
 * promote or remove a member of an existing conversation; a controller implementing the interface
 * inherits these mappings. The two creation calls answer 201 with the conversation as JSON, while
 * the three membership calls answer 204 with an empty body. JSON bodies marked @Valid are checked
 * against their bean constraints before the method runs, and a failure rejects the request.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.api;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputCreateDirectConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputInviteUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputPromoteUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputRemoveUserDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Hidden keeps this interface out of the generated OpenAPI document. It opens direct conversations
 * and manages groups for the caller of the token.
 */
@Hidden
public interface ChatApi {

    @PostMapping(value = "/user-communication/conversations/direct", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    OutputConversationDto createDirectConversation(@RequestBody @Valid InputCreateDirectConversationDto inputDto);

    /**
     * The group name and description arrive as query parameters, not as a body; name is required,
     * so omitting it fails the request with 400, while a missing description reaches the method as
     * null.
     */
    @PostMapping(value = "/user-communication/conversations/group", produces = "application/json")
    @ResponseStatus(HttpStatus.CREATED)
    OutputConversationDto createGroupConversation(@RequestParam(name = "name") String name,
                                                  @RequestParam(name = "description", required = false) String description);

    /**
     * conversationId must parse as a UUID; a malformed path segment fails conversion and the
     * method is never called.
     */
    @PostMapping("/user-communication/conversations/{conversationId}/invite")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void inviteUser(@PathVariable UUID conversationId, @RequestBody @Valid InputInviteUserDto inputDto);

    @PostMapping("/user-communication/conversations/{conversationId}/promote")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void promoteUser(@PathVariable UUID conversationId, @RequestBody @Valid InputPromoteUserDto inputDto);

    @PostMapping("/user-communication/conversations/{conversationId}/remove")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void removeUser(@PathVariable UUID conversationId, @RequestBody @Valid InputRemoveUserDto inputDto);
}
