/*
 * Turns institutional page events (page, paragraph, join request, invitation and membership
 * changes) into MessagingEventDto messages that carry a typed payload. Each public method picks
 * the recipients and puts them in the payload's notifyUserIds. Recipients come from
 * userProfileRepository's moderator list, from the page's wpLeads and members, or from user ids in
 * the request DTO. The method then wraps the payload in a shared envelope of page id as a string,
 * name, category, an optional moderation status, a timestamp and the acting user. Every method
 * builds that user with getCurrentUser from JwtTokenHolder, so it needs the token data of the
 * current request. Apart from the injected repository, no state is kept between calls.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.impl;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationMessageFactory;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageCreatedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageDeletedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageModerationRequestNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPagePublicationRequestNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.InstitutionalPageUpdatedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.JoinRequestNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.JoinRequestStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MemberInvitationNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MemberInvitationStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MembershipChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MembershipRemovalNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.ParagraphCreatedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.ParagraphDeletedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.ParagraphUpdatedNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.UserProfileRepository;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Spring bean implementing NotificationMessageFactory; Lombok's RequiredArgsConstructor generates
 * the constructor that receives the single final repository field.
 */
@Component
@RequiredArgsConstructor
public class DefaultNotificationMessageFactory implements NotificationMessageFactory {

    /**
     * Source of moderator ids; the moderator-addressed methods query it again on every call rather
     * than caching, so each event reflects the moderator list at build time.
     */
    private final UserProfileRepository userProfileRepository;

    /**
     * Builds the acting user shown in every event from the token data of the current request,
     * falling back to the username when no name parts are present.
     */
    private MessagingEventUserDto getCurrentUser() {
        UUID userId = JwtTokenHolder.getUserIdOrThrow();
        String username = JwtTokenHolder.getPreferredUsernameOrThrow();
        Optional<String> givenName = JwtTokenHolder.getGivenName();
        Optional<String> familyName = JwtTokenHolder.getFamilyName();
        // Missing parts become empty strings before trimming. For example, given "Ada" and no
        // family name gives "Ada " and then "Ada"; with neither part the string is a single space,
        // which trims to "" and makes the name below fall back to the username.
        String fullName = (givenName.orElse("") + " " + familyName.orElse("")).trim();

        // The fallback keeps the event's display name from being empty; id and username go in
        // unchanged.
        return MessagingEventUserDto.builder()
                .id(userId)
                .username(username)
                .name(fullName.isEmpty() ? username : fullName)
                .build();
    }

    /**
     * Page creation events are addressed to moderators and carry the page's published flag and
     * image URL; the event time is the page's creation time rather than the build time.
     */
    @Override
    public MessagingEventDto<InstitutionalPageCreatedNotificationData> createInstitutionalPageCreatedNotification(OutputInstitutionalPageDto institutionalPageDto) {
        // The moderator list is fetched here and becomes the whole recipient list; an empty result
        // yields an event with no recipients rather than an error.
        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();
        InstitutionalPageCreatedNotificationData data = InstitutionalPageCreatedNotificationData.builder()
                .published(institutionalPageDto.getPublished())
                .notifyUserIds(notifyUserIds)
                .imageUrl(institutionalPageDto.getImageUrl())
                .build();

        // UUID ids are sent as strings in the envelope; no status is set for creation, unlike the
        // update and delete events.
        return MessagingEventDto.<InstitutionalPageCreatedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(institutionalPageDto.getCreationTime())
                .additionalData(data)
                .build();
    }

    /**
     * Update events go to the people on the page rather than to moderators, with resolveUri set to
     * true and the page's update time as the timestamp.
     */
    @Override
    public MessagingEventDto<InstitutionalPageUpdatedNotificationData> createInstitutionalPageUpdatedNotification(OutputInstitutionalPageDto institutionalPageDto) {

        // Stream.toList returns an unmodifiable list, so it is copied into an ArrayList here;
        // without the copy the addAll below would throw UnsupportedOperationException.
        List<UUID> notifyUserIds = new ArrayList<>(institutionalPageDto.getWpLeads().stream()
                .map(OutputUserProfileDto::getId).toList());
        // Members are appended after the wpLeads ids with no deduplication, so a user present in
        // both lists appears twice, for example two wpLeads and three members give five ids.
        notifyUserIds.addAll(institutionalPageDto.getMembers().stream().map(OutputUserProfileDto::getId).toList());

        InstitutionalPageUpdatedNotificationData data = InstitutionalPageUpdatedNotificationData.builder()
                .published(institutionalPageDto.getPublished())
                .resolveUri(true)
                .notifyUserIds(notifyUserIds)
                .build();

        return MessagingEventDto.<InstitutionalPageUpdatedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .status(institutionalPageDto.getModerationStatus())
                .timestamp(institutionalPageDto.getUpdateTime())
                .additionalData(data)
                .build();
    }

    /**
     * Deletion takes the data-layer DTO, whose fields are read directly, and notifies moderators
     * with resolveUri false.
     */
    @Override
    public MessagingEventDto<InstitutionalPageDeletedNotificationData> createInstitutionalPageDeletedNotification(InstitutionalPageIPDmDto institutionalPageDto) {

        // Recipients are only moderators; the page's own wpLeads and members are not added for
        // deletion.
        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        InstitutionalPageDeletedNotificationData data = InstitutionalPageDeletedNotificationData.builder()
                .published(institutionalPageDto.getPublished())
                .resolveUri(false)
                .notifyUserIds(notifyUserIds)
                .build();

        // The timestamp is Instant.now() at build time, not a stored page time, unlike the create
        // and update events.
        return MessagingEventDto.<InstitutionalPageDeletedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .status(institutionalPageDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Combines the moderator's decision from the input DTO with the page snapshot held in the
     * moderation record to tell the page's wpLeads about a status change.
     */
    @Override
    public MessagingEventDto<InstitutionalPageStatusChangeNotificationData> createInstitutionalPageStatusChangeNotification(InputModerationStatusDto inputModerationStatusDto, ModerationIPDmDto moderationIPDmDto) {

        // The same wpLeads list is used both as the recipient list and as currentWpLeaders in the
        // payload.
        List<UUID> wpLeaderIds = moderationIPDmDto.getInstitutionalPage().getWpLeads();

        // Besides approval and message, the payload carries operationType, current members,
        // wpLeads, maintainer and the root page id and name, all read from the moderation record's
        // page rather than from the input DTO.
        InstitutionalPageStatusChangeNotificationData data = InstitutionalPageStatusChangeNotificationData.builder()
                .published(moderationIPDmDto.getInstitutionalPage().getPublished())
                .approved(inputModerationStatusDto.getApproved())
                .message(inputModerationStatusDto.getMessage())
                .operationType(moderationIPDmDto.getOperationType())
                .notifyUserIds(wpLeaderIds)
                .currentMembers(moderationIPDmDto.getInstitutionalPage().getMembers())
                .currentWpLeaders(moderationIPDmDto.getInstitutionalPage().getWpLeads())
                .maintainer(moderationIPDmDto.getInstitutionalPage().getMaintainer())
                .rootInstitutionalPageId(moderationIPDmDto.getInstitutionalPage().getRootInstitutionalPageId())
                .rootInstitutionalPageName(moderationIPDmDto.getInstitutionalPage().getRootInstitutionalPageName())
                .resolveUri(true)
                .build();

        // No status is set on this envelope; the approval result travels only in the payload, and
        // the timestamp is the page's update time.
        return MessagingEventDto.<InstitutionalPageStatusChangeNotificationData>builder()
                .id(moderationIPDmDto.getInstitutionalPage().getId().toString())
                .name(moderationIPDmDto.getInstitutionalPage().getName())
                .user(getCurrentUser())
                .category(moderationIPDmDto.getInstitutionalPage().getCategory())
                .timestamp(moderationIPDmDto.getInstitutionalPage().getUpdateTime())
                .additionalData(data)
                .build();
    }

    /**
     * Moderation requests go to moderators with resolveUri true and carry the page's current
     * moderation status in the envelope.
     */
    @Override
    public MessagingEventDto<InstitutionalPageModerationRequestNotificationData> createInstitutionalPageModerationRequestNotification(OutputInstitutionalPageDto institutionalPageDto) {

        // Fetched fresh per call, like every other moderator lookup in this class.
        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        InstitutionalPageModerationRequestNotificationData data = InstitutionalPageModerationRequestNotificationData.builder()
                .notifyUserIds(notifyUserIds)
                .resolveUri(true)
                .build();

        return MessagingEventDto.<InstitutionalPageModerationRequestNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .status(institutionalPageDto.getModerationStatus())
                .timestamp(institutionalPageDto.getUpdateTime())
                .additionalData(data)
                .build();
    }

    /**
     * Publication requests go to moderators with a payload of recipients only: neither resolveUri
     * nor an envelope status is set here.
     */
    @Override
    public MessagingEventDto<InstitutionalPagePublicationRequestNotificationData> createInstitutionalPagePublicationRequestNotification(OutputInstitutionalPageDto institutionalPageDto) {

        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        // Only notifyUserIds is set on this payload, so any other payload fields keep whatever
        // default the builder gives them.
        InstitutionalPagePublicationRequestNotificationData data = InstitutionalPagePublicationRequestNotificationData.builder()
                .notifyUserIds(notifyUserIds)
                .build();

        return MessagingEventDto.<InstitutionalPagePublicationRequestNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(institutionalPageDto.getUpdateTime())
                .additionalData(data)
                .build();
    }

    /**
     * The page is not passed directly; it is looked up among the requesting user's pending join
     * requests, so the caller must pass a requests DTO that already contains the new request for
     * institutionalPageId.
     */
    @Override
    public MessagingEventDto<JoinRequestNotificationData> createJoinRequestNotification(UUID institutionalPageId, InputSubmitJoinRequestDto inputSubmitJoinRequestDto, OutputPendingMemberRequestsDto pendingMemberRequestsForUserDto) {

        // Picks the first join request whose page id equals institutionalPageId; if none matches,
        // orElseThrow raises NoSuchElementException and no event is built.
        OutputInstitutionalPageDto institutionalPage = pendingMemberRequestsForUserDto.getJoinRequests().stream()
                .map(OutputPendingMemberRequestDto::getInstitutionalPage)
                .filter(page -> page.getId().equals(institutionalPageId))
                .findFirst()
                .orElseThrow();

        // Recipients are the found page's wpLeads ids, an unmodifiable list that is passed to the
        // payload as is.
        List<UUID> wpLeaderIds = institutionalPage.getWpLeads().stream()
                .map(OutputUserProfileDto::getId)
                .toList();

        JoinRequestNotificationData data = JoinRequestNotificationData.builder()
                .resolveUri(true)
                .notifyUserIds(wpLeaderIds)
                .build();

        // Page fields come from the page found in the join request list; the time is the build
        // time.
        return MessagingEventDto.<JoinRequestNotificationData>builder()
                .id(institutionalPage.getId().toString())
                .name(institutionalPage.getName())
                .user(getCurrentUser())
                .category(institutionalPage.getCategory())
                .status(institutionalPage.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Used when a join request is removed; notifies the page's wpLeads with the same payload type
     * as a new join request, so the two events differ only in how the caller routes them.
     */
    @Override
    public MessagingEventDto<JoinRequestNotificationData> createJoinRequestDeletedNotification(InstitutionalPageIPDmDto institutionalPageIPDmDto) {

        // The data-layer DTO already holds wpLeads as UUIDs, so no mapping from profile objects is
        // needed, unlike createJoinRequestNotification.
        List<UUID> wpLeaderIds = institutionalPageIPDmDto.getWpLeads();

        JoinRequestNotificationData data = JoinRequestNotificationData.builder()
                .resolveUri(true)
                .notifyUserIds(wpLeaderIds)
                .build();

        return MessagingEventDto.<JoinRequestNotificationData>builder()
                .id(institutionalPageIPDmDto.getId().toString())
                .name(institutionalPageIPDmDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageIPDmDto.getCategory())
                .status(institutionalPageIPDmDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Tells the users whose join requests were decided about the outcome; the same user id list
     * serves as both notifyUserIds and requestingUsers.
     */
    @Override
    public MessagingEventDto<JoinRequestStatusChangeNotificationData> createJoinRequestStatusChangeNotification(InstitutionalPageIPDmDto institutionalPageIPDmDto, InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto) {

        // resolveUri follows the approval flag, so a rejection carries false; because getApproved
        // returns an object, a null approval would pass null into both approved and resolveUri.
        JoinRequestStatusChangeNotificationData data = JoinRequestStatusChangeNotificationData.builder()
                .approved(inputPatchIPJoinRequestDto.getApproved())
                .message(inputPatchIPJoinRequestDto.getMessage())
                .notifyUserIds(inputPatchIPJoinRequestDto.getUserIds())
                .rootInstitutionalPageId(institutionalPageIPDmDto.getRootInstitutionalPageId())
                .rootInstitutionalPageName(institutionalPageIPDmDto.getRootInstitutionalPageName())
                .requestingUsers(inputPatchIPJoinRequestDto.getUserIds())
                .resolveUri(inputPatchIPJoinRequestDto.getApproved())
                .build();

        // Envelope fields come from the data-layer page DTO and the build-time timestamp, matching
        // the other request-driven events.
        return MessagingEventDto.<JoinRequestStatusChangeNotificationData>builder()
                .id(institutionalPageIPDmDto.getId().toString())
                .name(institutionalPageIPDmDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageIPDmDto.getCategory())
                .status(institutionalPageIPDmDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Invitation events go to the invited user ids from the request and carry the invite message
     * and the wpLeader flag, so the recipients learn which role they were invited to.
     */
    @Override
    public MessagingEventDto<MemberInvitationNotificationData> createMemberInvitationNotification(InstitutionalPageIPDmDto institutionalPageIPDmDto, InputInviteMembersDto inputInviteMembersDto) {

        // notifyUserIds is the request's list as given; duplicates or an empty list pass through
        // unchanged.
        MemberInvitationNotificationData data = MemberInvitationNotificationData.builder()
                .message(inputInviteMembersDto.getMessage())
                .wpLeader(inputInviteMembersDto.getWpLeader())
                .resolveUri(true)
                .notifyUserIds(inputInviteMembersDto.getUserIds())
                .build();

        return MessagingEventDto.<MemberInvitationNotificationData>builder()
                .id(institutionalPageIPDmDto.getId().toString())
                .name(institutionalPageIPDmDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageIPDmDto.getCategory())
                .status(institutionalPageIPDmDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Notifies a single invited user that their invitation was withdrawn, reusing the invitation
     * payload type without message or wpLeader.
     */
    @Override
    public MessagingEventDto<MemberInvitationNotificationData> createMemberInvitationDeletedNotification(InstitutionalPageIPDmDto institutionalPageIPDmDto, UUID invitedUserId) {

        // List.of rejects null, so a null invitedUserId throws NullPointerException before any
        // event is built.
        MemberInvitationNotificationData data = MemberInvitationNotificationData.builder()
                .resolveUri(true)
                .notifyUserIds(List.of(invitedUserId))
                .build();

        return MessagingEventDto.<MemberInvitationNotificationData>builder()
                .id(institutionalPageIPDmDto.getId().toString())
                .name(institutionalPageIPDmDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageIPDmDto.getCategory())
                .status(institutionalPageIPDmDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Reports the invited user's answer to the page's wpLeads, along with a map of the pages in
     * the hierarchy so the payload can name them by id.
     */
    @Override
    public MessagingEventDto<MemberInvitationStatusChangeNotificationData> createMemberInvitationStatusChangeNotification(InstitutionalPageIPDmDto institutionalPageIPDmDto, InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto, Boolean wpLeader, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages) {

        // Collectors.toMap throws IllegalStateException if two pages share an id and
        // NullPointerException if a page name is null; an empty hierarchy list gives an empty map.
        Map<UUID, String> hierarchyInstitutionalPagesMap = hierarchyInstitutionalPages.stream()
                .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, OutputInstitutionalPageDto::getName));

        // invitedUser is taken from the token rather than from the request, so the event names the
        // caller as the invited user and this must run in that user's own request.
        MemberInvitationStatusChangeNotificationData data = MemberInvitationStatusChangeNotificationData.builder()
                .approved(inputPatchIPInvitationRequestDto.getApproved())
                .message(inputPatchIPInvitationRequestDto.getMessage())
                .wpLeader(wpLeader)
                .notifyUserIds(institutionalPageIPDmDto.getWpLeads())
                .rootInstitutionalPageId(institutionalPageIPDmDto.getRootInstitutionalPageId())
                .rootInstitutionalPageName(institutionalPageIPDmDto.getRootInstitutionalPageName())
                .invitedUser(JwtTokenHolder.getUserIdOrThrow())
                .hierarchyInstitutionalPages(hierarchyInstitutionalPagesMap)
                .resolveUri(true)
                .build();

        // As in the other data-layer based events, the envelope status is the page's moderation
        // status and the time is the build time.
        return MessagingEventDto.<MemberInvitationStatusChangeNotificationData>builder()
                .id(institutionalPageIPDmDto.getId().toString())
                .name(institutionalPageIPDmDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageIPDmDto.getCategory())
                .status(institutionalPageIPDmDto.getModerationStatus())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Tells one member that their role on the page changed; the new wpLeader flag comes from the
     * patch request and the hierarchy map names the related pages.
     */
    @Override
    public MessagingEventDto<MembershipChangeNotificationData> createMembershipChangeNotification(InputPatchMembershipDto inputPatchMembershipDto, OutputInstitutionalPageDto institutionalPageDto, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages) {

        // The member whose role changed is both memberUserId and the only recipient; the hierarchy
        // list is collected with the same toMap rules as the invitation status event, so duplicate
        // page ids throw.
        MembershipChangeNotificationData data = MembershipChangeNotificationData.builder()
                .wpLeader(inputPatchMembershipDto.getWpLeader())
                .memberUserId(inputPatchMembershipDto.getUserId())
                .rootInstitutionalPageId(institutionalPageDto.getRootInstitutionalPageId())
                .rootInstitutionalPageName(institutionalPageDto.getRootInstitutionalPageName())
                .hierarchyInstitutionalPages(hierarchyInstitutionalPages.stream()
                        .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, OutputInstitutionalPageDto::getName)))
                .resolveUri(true)
                .notifyUserIds(List.of(inputPatchMembershipDto.getUserId()))
                .build();

        // Timestamp is the page's update time, so the caller should pass the page as it stands
        // after the change for the time to match it.
        return MessagingEventDto.<MembershipChangeNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(institutionalPageDto.getUpdateTime())
                .status(institutionalPageDto.getModerationStatus())
                .additionalData(data)
                .build();
    }

    /**
     * Tells a removed member about the removal; unlike the change event, the wpLeader flag is
     * passed in as a primitive by the caller, and no root page fields are set.
     */
    @Override
    public MessagingEventDto<MembershipRemovalNotificationData> createMembershipRemovalNotification(InputRemoveMembershipDto inputRemoveMembershipDto, boolean wpLeader, OutputInstitutionalPageDto institutionalPageDto, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages) {

        // resolveUri is false here while the membership change event sets true; the recipient is
        // again only the affected user, and toMap throws on duplicate page ids.
        MembershipRemovalNotificationData data = MembershipRemovalNotificationData.builder()
                .wpLeader(wpLeader)
                .memberUserId(inputRemoveMembershipDto.getUserId())
                .hierarchyInstitutionalPages(hierarchyInstitutionalPages.stream()
                        .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, OutputInstitutionalPageDto::getName)))
                .resolveUri(false)
                .notifyUserIds(List.of(inputRemoveMembershipDto.getUserId()))
                .build();

        // Envelope uses the page's update time and moderation status, the same as
        // createMembershipChangeNotification.
        return MessagingEventDto.<MembershipRemovalNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(institutionalPageDto.getUpdateTime())
                .status(institutionalPageDto.getModerationStatus())
                .additionalData(data)
                .build();
    }

    /**
     * Paragraph events all share one shape: the paragraph title from the input DTO, moderators as
     * recipients, and the page's id, name and category.
     */
    @Override
    public MessagingEventDto<ParagraphCreatedNotificationData> createParagraphCreatedNotification(InputParagraphDto inputParagraphDto, OutputInstitutionalPageDto institutionalPageDto) {

        // Moderators are the only recipients of paragraph events; the page's own members are not
        // notified.
        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        ParagraphCreatedNotificationData data = ParagraphCreatedNotificationData.builder()
                .paragraphTitle(inputParagraphDto.getTitle())
                .notifyUserIds(notifyUserIds)
                .build();

        // Created and deleted paragraph events use the build time, while the updated event uses
        // the page's update time; none of the three sets an envelope status.
        return MessagingEventDto.<ParagraphCreatedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Same payload as the created event except for its type, so consumers tell the two apart by
     * payload class rather than content.
     */
    @Override
    public MessagingEventDto<ParagraphUpdatedNotificationData> createParagraphUpdatedNotification(InputParagraphDto inputParagraphDto, OutputInstitutionalPageDto institutionalPageDto) {

        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        ParagraphUpdatedNotificationData data = ParagraphUpdatedNotificationData.builder()
                .paragraphTitle(inputParagraphDto.getTitle())
                .notifyUserIds(notifyUserIds)
                .build();

        // The page's update time is used here, so the caller should pass the page after the
        // paragraph change for the time to match it.
        return MessagingEventDto.<ParagraphUpdatedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(institutionalPageDto.getUpdateTime())
                .additionalData(data)
                .build();
    }

    /**
     * Only the title from the input DTO identifies the removed paragraph; no paragraph id is
     * carried in the payload.
     */
    @Override
    public MessagingEventDto<ParagraphDeletedNotificationData> createParagraphDeletedNotification(InputParagraphDto inputParagraphDto, OutputInstitutionalPageDto institutionalPageDto) {

        List<UUID> notifyUserIds = userProfileRepository.getIPModerators();

        ParagraphDeletedNotificationData data = ParagraphDeletedNotificationData.builder()
                .paragraphTitle(inputParagraphDto.getTitle())
                .notifyUserIds(notifyUserIds)
                .build();

        // Build-time timestamp, as with paragraph creation.
        return MessagingEventDto.<ParagraphDeletedNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

    /**
     * Addresses every user who still holds a pending invitation to the page, reusing the
     * invitation payload with only recipients set.
     */
    @Override
    public MessagingEventDto<MemberInvitationNotificationData> createPendingInvitationRequestsNotification(OutputInstitutionalPageDto institutionalPageDto, OutputPendingMemberRequestsDto pendingRequestsDto) {

        // Each pending invitation contributes its user's id; join requests in the same DTO are
        // ignored, and an empty invitation list gives an event with no recipients.
        List<UUID> invitedUserIds = pendingRequestsDto.getInvitations().stream()
                .map(OutputPendingMemberRequestDto::getUser)
                .map(OutputUserProfileDto::getId)
                .toList();

        // No message, wpLeader or resolveUri is set, so these stay at the builder defaults, unlike
        // createMemberInvitationNotification.
        MemberInvitationNotificationData data = MemberInvitationNotificationData.builder()
                .notifyUserIds(invitedUserIds)
                .build();

        return MessagingEventDto.<MemberInvitationNotificationData>builder()
                .id(institutionalPageDto.getId().toString())
                .name(institutionalPageDto.getName())
                .user(getCurrentUser())
                .category(institutionalPageDto.getCategory())
                .timestamp(Instant.now())
                .additionalData(data)
                .build();
    }

}
