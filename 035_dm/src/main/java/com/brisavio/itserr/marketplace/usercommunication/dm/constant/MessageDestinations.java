/*
 * Builds and recognises the STOMP destination strings used for user queues and conversation
 * topics. At construction it reads the relay settings once and bakes the optional relay prefix
 * into each stored prefix. It then answers suffix checks, builds per-conversation topics and child
 * topics, and parses a conversation id back out of a topic.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.constant;

import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.WebSocketConfigurationProperties;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public final class MessageDestinations {

    /**
     * UUID text uses single hyphens only, so a double hyphen can separate the id from a child name
     * without ambiguity.
     */
    private static final String CONVERSATION_CHILD_SEPARATOR = "--";
    private static final String USER_MESSAGES_SUFFIX = "/queue/messages";
    private static final String USER_NOTIFICATIONS_SUFFIX = "/queue/notifications";
    private static final String USER_INVITATIONS_SUFFIX = "/queue/invitations";

    private final String userDestinationPrefix;
    private final String userErrors;

    private final String topicConversationPrefix;
    private final String topicUserStatus;
    private final String topicUserBroadcast;

    private final String topicUserRegistry;


    public MessageDestinations(WebSocketConfigurationProperties webSocketConfigurationProperties) {
        // The prefix is only applied with the relay enabled; otherwise it is empty and
        // destinations keep their plain form.
        final String destinationPrefix = webSocketConfigurationProperties.isEnableBrokerRelay() ?
                webSocketConfigurationProperties.getRelayDestinationPrefix() : "";

        // With prefix "p." this gives "/p.user"; with the relay off it gives "/user", and
        // userErrors becomes "/user/queue/errors".
        this.userDestinationPrefix = "/%suser".formatted(destinationPrefix);
        this.userErrors = "%s/queue/errors".formatted(this.userDestinationPrefix);
        // With the relay off this is "/topic/conversation-"; with prefix "p." it is
        // "/topic/p.conversation-".
        this.topicConversationPrefix = "/topic/%sconversation-".formatted(destinationPrefix);
        this.topicUserStatus = "/topic/%suser-status".formatted(destinationPrefix);
        this.topicUserBroadcast = "/topic/%sunresolved-user".formatted(destinationPrefix);
        this.topicUserRegistry = "/topic/%suser-registry".formatted(destinationPrefix);

    }

    public String getUserMessagesSuffix() {
        return USER_MESSAGES_SUFFIX;
    }

    public String getUserNotificationsSuffix() {
        return USER_NOTIFICATIONS_SUFFIX;
    }

    public String getUserInvitationsSuffix() {
        return USER_INVITATIONS_SUFFIX;
    }

    /**
     * Matches by suffix only, so any user-prefixed destination ending in "/queue/messages" counts.
     */
    public boolean isUserMessages(final String destination) {
        return destination.endsWith(USER_MESSAGES_SUFFIX);
    }

    public boolean isUserNotifications(final String destination) {
        return destination.endsWith(USER_NOTIFICATIONS_SUFFIX);
    }

    /**
     * A prefix match also accepts child topics such as the typing topic, not only the bare
     * conversation topic.
     */
    public boolean isTopicConversation(final String destination) {
        return destination.startsWith(topicConversationPrefix);
    }

    public boolean isUserMessagesOrTopicConversation(final String destination) {
        return isUserMessages(destination) || isTopicConversation(destination);
    }

    public String getConversationTopic(final UUID conversationId) {
        return topicConversationPrefix + conversationId;
    }

    public String getConversationTypingTopic(final UUID conversationId) {
        return getConversationChildTopic(conversationId, "typing");
    }

    /**
     * For id X and child "typing" this yields "/topic/conversation-X--typing" with the relay off.
     */
    public String getConversationChildTopic(final UUID conversationId, final String child) {
        return topicConversationPrefix + conversationId + CONVERSATION_CHILD_SEPARATOR + child;
    }

    public String getUserDestinationBroadcastTopic() {
        return topicUserBroadcast;
    }

    public String getUserRegistryBroadcastTopic() {
        return topicUserRegistry;
    }

    @NonNull
    public UUID extractConversationId(@NonNull final String destination) {
        if (!isTopicConversation(destination)) {
            throw new IllegalArgumentException("Destination is not a conversation topic");
        }
        // The startsWith check above ensures the prefix is present; removing it leaves "X" or
        // "X--typing".
        final String conversationTopicSuffix = destination.replace(topicConversationPrefix, "");
        // Limit 2 splits only at the first "--", so "X--typing" becomes ["X", "typing"] and the id
        // is always the first element.
        final String[] conversationTopicParts = conversationTopicSuffix.split(CONVERSATION_CHILD_SEPARATOR, 2);
        if (conversationTopicParts.length > 0) {
            try {
                // A malformed id makes UUID.fromString throw; that failure is rewrapped as
                // IllegalArgumentException carrying the bad text.
                return UUID.fromString(conversationTopicParts[0]);
            } catch (final Exception e) {
                throw new IllegalArgumentException("Error converting string " + conversationTopicParts[0] + " to uuid", e);
            }
        } else {
            throw new IllegalArgumentException("Invalid conversationTopicSuffix: " + conversationTopicSuffix);
        }
    }

    public String getUserDestinationPrefix() {
        return userDestinationPrefix;
    }

    public String getUserErrors() {
        return userErrors;
    }

    public String getTopicConversationPrefix() {
        return topicConversationPrefix;
    }

    public String getTopicUserStatus() {
        return topicUserStatus;
    }

    public String getTopicUserBroadcast() {
        return topicUserBroadcast;
    }

    public String getTopicUserRegistry() {
        return topicUserRegistry;
    }
}
