/*
 * Declares the endpoints shared by direct and group conversations: fetching one conversation,
 * paging recent conversations and a conversation's messages, listing participants, leaving,
 * muting, marking messages read, searching, and returning statistics and an unread summary. None
 * of the methods takes a user identifier, so the user whose data is read or changed is not passed
 * as a parameter. The paging endpoints share the same four optional query parameters and differ
 * only in their default sort field and direction. Several operations are flagged hidden, which
 * removes them from the generated documentation but leaves their mappings active.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.api;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputBulkMessagesDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputMuteConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationParticipantDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationStatsDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputSearchResultDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUnreadMessageSummaryDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The security requirement only tells the generated documentation that every operation expects a
 * bearer token; it enforces nothing at runtime.
 */
@Tag(name = "Conversation", description = "Operations related to all conversations i.e. direct or group")
@SecurityRequirement(name = "BearerAuth")
@ApiResponses({
        // This 500 entry points by name to a reusable response component instead of defining one
        // inline, and it is added to every operation in the interface alongside that operation's
        // own responses.
        @ApiResponse(responseCode = "500", ref = "InternalServerError")
})
public interface ConversationApi {

    // Returns 200 with the conversation as JSON; the 404 listed here is documentation only, and
    // producing it is up to the implementation.
    @Operation( summary = "Get conversation",
                description = "Get conversation details by ID.")
    @ApiResponses({
            // These per-operation entries add to the shared 500 declared on the interface rather
            // than replacing it.
            @ApiResponse(   responseCode = "200",
                            description = "Conversation found"),
            @ApiResponse(   responseCode = "404",
                            description = "Conversation not found")
    })
    @GetMapping(
        value = "/user-communication/conversations/{conversationId}",
        produces = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    OutputConversationDto getConversationById(@PathVariable UUID conversationId);

    // The defaults ask for page 0 of size 10 ordered by lastActivity descending. sort is a plain
    // string and is not checked against field names at this layer. The Page result is written in
    // the DTO shape enabled on the application class, with the content and the page metadata kept
    // separate.
    @Operation(
            summary = "Recent conversations for user",
            description = "Get user's recently active conversations."
    )
    @ApiResponses({
            @ApiResponse(
                    responseCode = "200",
                    description = "Conversations retrieved"
            )
    })
    @ResponseStatus(HttpStatus.OK)
    @GetMapping(
            value = "/user-communication/conversations/recent/user",
            produces = "application/json"
    )
    Page<OutputConversationDto> getRecentConversationsForUser(
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
            @PositiveOrZero int pageNumber,

            @RequestParam(name = "pageSize", defaultValue = "10", required = false)
            @Positive int pageSize,

            @RequestParam(name = "sort", defaultValue = "lastActivity", required = false)
            String sort,

            @RequestParam(name = "direction", defaultValue = "DESC", required = false)
            Sort.Direction direction
    );

    // Hidden from the generated documentation but still served; the participants come back as a
    // plain list, not a page.
    @Operation(
            summary = "Get participants",
            description = "List participants of a conversation.",
            hidden = true
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Participants retrieved"),
            @ApiResponse(responseCode = "404", description = "Conversation not found")
    })
    @GetMapping(
            value = "/user-communication/conversations/{conversationId}/participants",
            produces = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    List<OutputConversationParticipantDto> getConversationParticipants(@PathVariable UUID conversationId);

    // Answers 204 with no body on success; the conversation to leave is the only input.
    @Operation(
            summary = "Leave conversation",
            description = "Leave a conversation.",
            hidden = true
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Left conversation"),
            @ApiResponse(responseCode = "404", description = "Conversation not found"),
            @ApiResponse(responseCode = "400", description = "Invalid request")
    })
    @PostMapping(
            value = "/user-communication/conversations/{conversationId}/leave"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void leaveConversation(
            @PathVariable UUID conversationId
    );

    // Unlike the bulk-read endpoint, the mute body carries no @Valid, so any bean constraints on
    // its DTO are not checked when it is bound.
    @Operation(
            summary = "Mute conversation",
            description = "Mute notifications for a conversation.",
            hidden = true
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Conversation muted"),
            @ApiResponse(responseCode = "404", description = "Conversation not found"),
            @ApiResponse(responseCode = "400", description = "Invalid request")
    })
    @PostMapping(
            value = "/user-communication/conversations/{conversationId}/mute"
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void muteConversation(
            @PathVariable UUID conversationId,
            @RequestBody InputMuteConversationDto inputMuteConversationDto
    );

    // Takes no message boundary and covers the whole conversation; the read-upto and read-bulk
    // variants below narrow the range.
    @Operation(
            summary = "Mark conversation as read",
            description = "Mark all messages as read for a user in a conversation."
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Conversation marked as read"),
            @ApiResponse(responseCode = "404", description = "Conversation not found"),
            @ApiResponse(responseCode = "400", description = "Invalid request")
    })
    @PostMapping(value = "/user-communication/conversations/{conversationId}/read")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void markConversationAsRead(
            @PathVariable("conversationId") UUID conversationId
    );

    // Both IDs come from the path and must parse as UUIDs, otherwise the request fails before the
    // method runs.
    @Operation(
            summary = "Mark conversation as read upto given message",
            description = "Mark all messages as read for a user in a conversation upto the provided message."
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Conversation marked as read"),
            @ApiResponse(responseCode = "404", description = "Conversation not found"),
            @ApiResponse(responseCode = "400", description = "Invalid request")
    })
    @PostMapping(value = "/user-communication/conversations/{conversationId}/read-upto/{messageId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void markConversationUptoMessageAsRead(
            @PathVariable("conversationId") UUID conversationId,
            @PathVariable("messageId") UUID messageId
    );

    // The message IDs travel in a validated JSON body rather than the path, so one call can cover
    // several messages.
    @Operation(
                summary = "Mark one or more messages for the conversation as read",
                description = "Mark one or more messages as read for a user in a conversation.")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Conversation marked as read"),
            @ApiResponse(responseCode = "404", description = "Conversation not found"),
            @ApiResponse(responseCode = "400", description = "Invalid request")
    })
    @PostMapping(value = "/user-communication/conversations/{conversationId}/read-bulk")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void markBulkMessagesAsRead(
            @PathVariable("conversationId") UUID conversationId,
            @RequestBody @Valid InputBulkMessagesDto inputBulkMessagesDto
    );

    // query is required, so a search without it fails with 400; the other defaults are page 0,
    // size 10, createdAt descending. With no @ResponseStatus, Spring answers its default 200 for
    // the returned body, and the result is a custom search DTO rather than a Page.
    @Operation(summary = "Search conversations",
            description = "Search conversations by name or other criteria.")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Search results returned"),
            @ApiResponse(responseCode = "500", description = "Internal server error")
    })
    @GetMapping(
        value = "/user-communication/conversations/search",
        produces = "application/json"
    )
    OutputSearchResultDto searchConversations(
        @RequestParam(name = "query") String query,

        @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
        @PositiveOrZero int pageNumber,

        @RequestParam(name = "pageSize", defaultValue = "10", required = false)
        @Positive int pageSize,

        @RequestParam(name = "sort", defaultValue = "createdAt", required = false)
        String sort,

        @RequestParam(name = "direction", defaultValue = "DESC", required = false)
        Sort.Direction direction
    );

    // Takes no parameters and is hidden from the generated documentation; the description gives
    // the figures as system-wide rather than per conversation.
    @Operation(
        summary = "Conversation statistics",
        description = "Get system-wide conversation stats.",
        hidden = true
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Statistics returned")
    })
    @GetMapping(
        value = "/user-communication/conversations/stats",
        produces = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    OutputConversationStatsDto getConversationStats();

    // The defaults request createdAt ascending, the reverse of search. For example, pageNumber 2
    // with pageSize 10 asks for items 20 to 29 in that order, and direction=DESC flips it to
    // newest first.
    @Operation(
            summary = "Get conversation messages",
            description = "List messages for a conversation with pagination."
    )
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Messages retrieved"),
            @ApiResponse(responseCode = "404", description = "Conversation not found")
    })
    @GetMapping(
            value = "/user-communication/conversations/{conversationId}/messages",
            produces = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    Page<OutputChatMessageDto> getConversationMessages(
            @PathVariable UUID conversationId,

            @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
            @PositiveOrZero int pageNumber,

            @RequestParam(name = "pageSize", defaultValue = "10", required = false)
            @Positive int pageSize,

            @RequestParam(name = "sort", defaultValue = "createdAt", required = false)
            String sort,

            @RequestParam(name = "direction", defaultValue = "ASC", required = false)
            Sort.Direction direction
    );


    // Like the recent-conversations call, it takes no user parameter even though its path ends in
    // /user.
    @Operation(
        summary = "Get unread summary",
        description = "Get summary about unread messages for a user."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Unread summary returned")
    })
    @GetMapping(
        value = "/user-communication/conversations/unread/user",
        produces = "application/json"
    )
    @ResponseStatus(HttpStatus.OK)
    OutputUnreadMessageSummaryDto getUnreadMessageSummary();

}
