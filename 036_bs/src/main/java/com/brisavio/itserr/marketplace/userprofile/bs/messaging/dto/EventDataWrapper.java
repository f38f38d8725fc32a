/*
 * Flattens a messaging event payload and one of four notification data types into one record of
 * resource, recipients, root institutional page and approval details. Each constructor copies id
 * and name from the payload and stores the event type, user ids and WP-leader flag as given. It
 * then fills the rest from whichever data type it receives and leaves fields that type lacks null
 * or empty. Lombok generates getters, equality and toString over all ten fields. The builder goes
 * through the all-arguments constructor, so builder callers set every field themselves, with no
 * defaults.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto;

import com.brisavio.itserr.marketplace.userprofile.bs.messaging.enums.OperationType;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.springframework.lang.NonNull;

@Data
@Builder
@AllArgsConstructor
public class EventDataWrapper {

    private final String resourceId;
    private final String name;
    private final String eventType;
    private final List<UUID> userIds;
    private final OperationType operationType;
    private final UUID rootInstitutionalPageId;
    private final String rootInstitutionalPageName;
    /**
     * The first two hand-written constructors set this to a fresh empty map, and the last two to
     * whatever the data returns; the builder leaves it null unless set.
     */
    private final Map<UUID, String> hierarchyInstitutionalPages;
    private final Boolean approved;
    private final Boolean wpLeader;

    /**
     * Only this overload keeps the data's operation type; the other three set it to null.
     */
    public EventDataWrapper(@NonNull final UntypedMessagingEventDto resourcePayload,
                            @NonNull final String eventType,
                            @NonNull final InstitutionalPageStatusChangeNotificationData data,
                            @NonNull final List<UUID> userIds,
                            @NonNull final Boolean wpLeader) {
        this.resourceId = resourcePayload.getId();
        this.name = resourcePayload.getName();
        this.eventType = eventType;
        this.userIds = userIds;
        this.operationType = data.getOperationType();
        this.rootInstitutionalPageId = data.getRootInstitutionalPageId();
        this.rootInstitutionalPageName = data.getRootInstitutionalPageName();
        this.approved = data.getApproved();
        this.wpLeader = wpLeader;
        // Status-change data supplies no page hierarchy here, so the field holds an empty map
        // rather than null.
        this.hierarchyInstitutionalPages = new HashMap<>();
    }

    public EventDataWrapper(@NonNull final UntypedMessagingEventDto resourcePayload,
                            @NonNull final String eventType,
                            @NonNull final JoinRequestStatusChangeNotificationData data,
                            @NonNull final List<UUID> userIds,
                            @NonNull final Boolean wpLeader) {
        this.resourceId = resourcePayload.getId();
        this.name = resourcePayload.getName();
        this.eventType = eventType;
        this.userIds = userIds;
        // Join-request data carries no operation type, so this field stays null, as in the
        // invitation and membership overloads.
        this.operationType = null;
        this.rootInstitutionalPageId = data.getRootInstitutionalPageId();
        this.rootInstitutionalPageName = data.getRootInstitutionalPageName();
        this.approved = data.getApproved();
        this.wpLeader = wpLeader;
        this.hierarchyInstitutionalPages = new HashMap<>();
    }

    public EventDataWrapper(@NonNull final UntypedMessagingEventDto resourcePayload,
                            @NonNull final String eventType,
                            @NonNull final MemberInvitationStatusChangeNotificationData data,
                            @NonNull final List<UUID> userIds,
                            @NonNull final Boolean wpLeader) {
        this.resourceId = resourcePayload.getId();
        this.name = resourcePayload.getName();
        this.eventType = eventType;
        this.userIds = userIds;
        this.operationType = null;
        this.rootInstitutionalPageId = data.getRootInstitutionalPageId();
        this.rootInstitutionalPageName = data.getRootInstitutionalPageName();
        this.approved = data.getApproved();
        this.wpLeader = wpLeader;
        // Unlike the first two overloads, this one takes the data's hierarchy map as its value
        // instead of creating an empty one.
        this.hierarchyInstitutionalPages = data.getHierarchyInstitutionalPages();
    }

    public EventDataWrapper(@NonNull final UntypedMessagingEventDto resourcePayload,
                            @NonNull final String eventType,
                            @NonNull final MembershipChangeNotificationData data,
                            @NonNull final List<UUID> userIds,
                            @NonNull final Boolean wpLeader) {
        this.resourceId = resourcePayload.getId();
        this.name = resourcePayload.getName();
        this.eventType = eventType;
        this.userIds = userIds;
        // As with join requests and invitations, operation type is always null here; this data type
        // supplies no approval either, so approved is null too.
        this.operationType = null;
        this.rootInstitutionalPageId = data.getRootInstitutionalPageId();
        this.rootInstitutionalPageName = data.getRootInstitutionalPageName();
        this.approved = null;
        this.wpLeader = wpLeader;
        // This is the same hand-over of the data's hierarchy map as in the invitation overload.
        this.hierarchyInstitutionalPages = data.getHierarchyInstitutionalPages();
    }

}
