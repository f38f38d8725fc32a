/*
 * Turns the loosely typed additional-data maps of institutional-page notifications into typed data
 * objects, and builds the requests that add, remove or patch projects on profiles. Every value
 * passes through get and the shared CloudEvent ObjectMapper, which tolerates a null map and
 * missing keys. The list and map readers swap a missing value for an empty collection. The
 * wrapper-based builders parse the wrapper's resource id as a UUID.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.helper;

import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.EventDataWrapper;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.JoinRequestStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MemberInvitationStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MembershipChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MembershipRemovalNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.enums.OperationType;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Reads the additional data of institutional-page notifications (JSON values keyed by field name)
 * into their data classes, which have only builders, and builds the data manager's project requests.
 */
@Component
public class MessagingHelper {

    /**
     * Each TypeReference is an anonymous subclass that keeps its full generic type at run time, so
     * convertValue can build a List of UUID rather than a List of raw strings.
     */
    private static final TypeReference<Boolean> BOOLEAN = new TypeReference<>() {};
    private static final TypeReference<String> STRING = new TypeReference<>() {};
    private static final TypeReference<UUID> ID = new TypeReference<>() {};
    private static final TypeReference<List<UUID>> IDS = new TypeReference<>() {};
    /**
     * JSON object keys arrive as strings and are converted to UUIDs; the values stay strings.
     */
    private static final TypeReference<Map<UUID, String>> PAGES = new TypeReference<>() {};

    public InstitutionalPageStatusChangeNotificationData convertToInstitutionalPageStatusChangeNotificationData(Map<String, Object> data) {
        // Read first as text so it can be mapped to the enum: "update" is upper-cased with
        // Locale.ROOT to "UPDATE" and matched. A value other than CREATE, UPDATE or DELETE makes
        // valueOf throw IllegalArgumentException, and a missing one leaves the operation type
        // null.
        String operationType = get(data, "operationType", STRING);
        // Single values such as approved or published stay null when their key is absent, while
        // the three id lists fall back to empty lists.
        return InstitutionalPageStatusChangeNotificationData.builder()
                .approved(get(data, "approved", BOOLEAN))
                .operationType(operationType == null ? null : OperationType.valueOf(operationType.toUpperCase(Locale.ROOT)))
                .message(get(data, "message", STRING))
                .published(get(data, "published", BOOLEAN))
                .currentWpLeaders(ids(data, "currentWpLeaders"))
                .currentMembers(ids(data, "currentMembers"))
                .rootInstitutionalPageId(get(data, "rootInstitutionalPageId", ID))
                .rootInstitutionalPageName(get(data, "rootInstitutionalPageName", STRING))
                .notifyUserIds(ids(data, "notifyUserIds"))
                .build();
    }

    /**
     * No string is mapped to an enum here. Still, a value of the wrong shape, such as a non-UUID
     * root page id, makes convertValue throw IllegalArgumentException.
     */
    public JoinRequestStatusChangeNotificationData convertToJoinRequestStatusChangeNotificationData(Map<String, Object> data) {
        return JoinRequestStatusChangeNotificationData.builder()
                .approved(get(data, "approved", BOOLEAN))
                .message(get(data, "message", STRING))
                .requestingUsers(ids(data, "requestingUsers"))
                .rootInstitutionalPageId(get(data, "rootInstitutionalPageId", ID))
                .rootInstitutionalPageName(get(data, "rootInstitutionalPageName", STRING))
                .notifyUserIds(ids(data, "notifyUserIds"))
                .build();
    }

    /**
     * invitedUser is a single UUID, not a list, and the hierarchy map comes back empty rather than
     * null when missing.
     */
    public MemberInvitationStatusChangeNotificationData convertToMemberInvitationStatusChangeNotificationData(Map<String, Object> data) {
        return MemberInvitationStatusChangeNotificationData.builder()
                .approved(get(data, "approved", BOOLEAN))
                .message(get(data, "message", STRING))
                .wpLeader(get(data, "wpLeader", BOOLEAN))
                .invitedUser(get(data, "invitedUser", ID))
                .rootInstitutionalPageId(get(data, "rootInstitutionalPageId", ID))
                .rootInstitutionalPageName(get(data, "rootInstitutionalPageName", STRING))
                .notifyUserIds(ids(data, "notifyUserIds"))
                .hierarchyInstitutionalPages(pages(data))
                .build();
    }

    /**
     * memberUserId is read as one UUID, and the root page and hierarchy use the same keys as the
     * invitation reader.
     */
    public MembershipChangeNotificationData convertToMembershipChangeNotificationData(Map<String, Object> data) {
        return MembershipChangeNotificationData.builder()
                .wpLeader(get(data, "wpLeader", BOOLEAN))
                .memberUserId(get(data, "memberUserId", ID))
                .notifyUserIds(ids(data, "notifyUserIds"))
                .rootInstitutionalPageId(get(data, "rootInstitutionalPageId", ID))
                .rootInstitutionalPageName(get(data, "rootInstitutionalPageName", STRING))
                .hierarchyInstitutionalPages(pages(data))
                .build();
    }

    /**
     * Unlike the membership-change reader, it does not fill the root page id or name from the map.
     */
    public MembershipRemovalNotificationData convertToMembershipRemovalNotificationData(Map<String, Object> data) {
        return MembershipRemovalNotificationData.builder()
                .wpLeader(get(data, "wpLeader", BOOLEAN))
                .memberUserId(get(data, "memberUserId", ID))
                .notifyUserIds(ids(data, "notifyUserIds"))
                .hierarchyInstitutionalPages(pages(data))
                .build();
    }

    /**
     * The page of the event (its id and name) joins the users' profiles, linked to its root page.
     */
    public InputAddProjectToUserProfilesDto buildInputAddProjectToUserProfilesDto(EventDataWrapper eventDataWrapper) {
        // The resource id must be UUID text or UUID.fromString throws. The project's wp field is
        // not set, so it is null.
        return InputAddProjectToUserProfilesDto.builder()
                .userIds(eventDataWrapper.getUserIds())
                .project(InputProjectDto.builder()
                        .projectId(UUID.fromString(eventDataWrapper.getResourceId()))
                        .displayName(eventDataWrapper.getName())
                        .rootProjectId(eventDataWrapper.getRootInstitutionalPageId())
                        .rootProjectDisplayName(eventDataWrapper.getRootInstitutionalPageName())
                        .wpLead(eventDataWrapper.getWpLeader())
                        .build())
                .build();
    }

    /**
     * List.of throws NullPointerException for a null userId. The primitive wpLead is boxed into
     * the project's Boolean, so it is never null here.
     */
    public InputAddProjectToUserProfilesDto buildInputAddProjectToUserProfilesDto(UUID projectId, String projectName, UUID userId,
                                                                                  UUID rootProjectId, String rootProjectName,
                                                                                  boolean wpLead) {
        return InputAddProjectToUserProfilesDto.builder()
                .userIds(List.of(userId))
                .project(InputProjectDto.builder()
                        .projectId(projectId)
                        .displayName(projectName)
                        .rootProjectId(rootProjectId)
                        .rootProjectDisplayName(rootProjectName)
                        .wpLead(wpLead)
                        .build())
                .build();
    }

    public InputRemoveProjectFromUserProfilesDto buildInputRemoveProjectFromUserProfilesDto(EventDataWrapper eventDataWrapper) {
        // Parses the wrapper's resource id and delegates, so both forms build the same request for
        // the same project and users.
        return buildInputRemoveProjectFromUserProfilesDto(UUID.fromString(eventDataWrapper.getResourceId()), eventDataWrapper.getUserIds());
    }

    public InputRemoveProjectFromUserProfilesDto buildInputRemoveProjectFromUserProfilesDto(UUID projectId, List<UUID> userIds) {
        return InputRemoveProjectFromUserProfilesDto.builder().projectId(projectId).userIds(userIds).build();
    }

    public InputPatchUserProfileProjectDto buildInputPatchUserProfileProjectDto(List<UUID> projectIds, List<UUID> userIds, boolean wpLead) {
        // One wpLead value applies to the whole request. The builder field keeps the name
        // projectIdIds.
        return InputPatchUserProfileProjectDto.builder().projectIdIds(projectIds).userIds(userIds).wpLead(wpLead).build();
    }

    private static <T> T get(Map<String, Object> data, String key, TypeReference<T> type) {
        // A null map yields null for every key. Otherwise a missing key gives a null value, which
        // convertValue returns as null, and a value of the wrong shape makes it throw
        // IllegalArgumentException.
        return data == null ? null : CloudEventUtil.getObjectMapper().convertValue(data.get(key), type);
    }

    /**
     * A missing list is read as an empty one, since the consumer iterates the lists it reads.
     */
    private static List<UUID> ids(Map<String, Object> data, String key) {
        // Going through get keeps its null-map handling, so a null map also yields an empty list.
        List<UUID> ids = get(data, key, IDS);
        return ids == null ? List.of() : ids;
    }

    private static Map<UUID, String> pages(Map<String, Object> data) {
        // An absent hierarchy map becomes an immutable empty map, so callers can loop over it
        // without a null check.
        Map<UUID, String> pages = get(data, "hierarchyInstitutionalPages", PAGES);
        return pages == null ? Map.of() : pages;
    }
}
