/*
 * Keeps user profiles' project lists in step with institutional page events. The constructor
 * registers five handlers under event types read from configuration. Each handler uses
 * MessagingHelper to turn the untyped additional data into a typed notification. Status, join
 * request and invitation events are wrapped in an EventDataWrapper along with the affected user
 * ids and a WP leader flag. They then pass through processApprovedEvent, which drops unapproved
 * events and either maps the operation type to adding or removing projects or adds projects by
 * membership. Membership change and removal events skip the approval check and call
 * UserProfileService directly.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.MessagingInstitutionalPageBsProperties;
import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.UserProfileBsConfigurationProperties;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.EventDataWrapper;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.JoinRequestStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MemberInvitationStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MembershipChangeNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.dto.MembershipRemovalNotificationData;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.enums.OperationType;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.helper.MessagingHelper;
import com.brisavio.itserr.marketplace.userprofile.bs.service.UserProfileService;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Consumer for notifications from the Institutional Page service.
 * Handles events about users' additions/removals and status changes in Institutional Pages.
 */
@Slf4j
@Component("institutionalPageEventConsumer")
public class InstitutionalPageEventConsumer extends CloudEventConsumer {

  /**
   * Every project change is made through this service, and it is also read to see which projects a
   * user already holds.
   */
  private final UserProfileService userProfileService;
  /**
   * Converts the additional data of each event and builds the input DTOs for the service calls.
   */
  private final MessagingHelper messagingHelper;
  /**
   * Kept so processApprovedEvent can tell resource status changes apart from membership-style
   * events by comparing the wrapper's event type.
   */
  private final String resourceStatusChangeEventType;

  /**
   * Constructor for the consumer
   *
   * @param userProfileBsConfigurationProperties configuration properties
   * @param userProfileService service for UserProfile operations
   * @param messagingHelper messaging helper utility
   */
  public InstitutionalPageEventConsumer(
          final UserProfileBsConfigurationProperties userProfileBsConfigurationProperties,
          final UserProfileService userProfileService,
          final MessagingHelper messagingHelper) {
    super();

    // The properties are read once here: each event type becomes the routing key of one handler,
    // and every payload is deserialized as an UntypedMessagingEventDto whose additional data is
    // converted later inside that handler.
    final MessagingInstitutionalPageBsProperties messagingInstitutionalPageBsProperties =
            userProfileBsConfigurationProperties.getMessaging().getInstitutionalPageBs();

    // Register handler for resource status change event
    addHandler(
            messagingInstitutionalPageBsProperties.getResourceStatusChangeEventType(),
            new TypeReference<UntypedMessagingEventDto>() {},
            (payload, cloudEvent) ->
                    handleResourceStatusChange(payload, cloudEvent));

    // Register handler for join request status change event
    addHandler(
            messagingInstitutionalPageBsProperties.getJoinRequestStatusChangeEventType(),
            new TypeReference<UntypedMessagingEventDto>() {},
            (payload, cloudEvent) ->
                    handleJoinRequestStatusChange(payload, cloudEvent));

    // Register handler for member invitation status change event
    addHandler(
            messagingInstitutionalPageBsProperties.getMemberInvitationStatusChangeEventType(),
            new TypeReference<UntypedMessagingEventDto>() {},
            (payload, cloudEvent) ->
                    handleInvitationStatusChange(payload, cloudEvent));

    // Register handler for membership change event
    addHandler(
            messagingInstitutionalPageBsProperties.getMembershipChangeEventType(),
            new TypeReference<UntypedMessagingEventDto>() {},
            (payload, cloudEvent) ->
                    handleMembershipChange(payload, cloudEvent));

    // Register handler for membership removal event
    addHandler(
            messagingInstitutionalPageBsProperties.getMembershipRemovalEventType(),
            new TypeReference<UntypedMessagingEventDto>() {},
            (payload, cloudEvent) ->
                    handleMembershipRemoval(payload, cloudEvent));

    // The registered lambdas read these fields only when an event is dispatched, not at
    // registration, so assigning them after addHandler still leaves them set before any handler
    // runs.
    this.userProfileService = userProfileService;
    this.messagingHelper = messagingHelper;
    this.resourceStatusChangeEventType = messagingInstitutionalPageBsProperties.getResourceStatusChangeEventType();
  }

  /**
   * Runs WP leaders first and then ordinary members as two separate wrappers built from the same
   * notification, so leaders take the hierarchy path and members get a single batch add.
   */
  private void handleResourceStatusChange(
          final UntypedMessagingEventDto resourcePayload, final CloudEvent cloudEvent) {
    final InstitutionalPageStatusChangeNotificationData data =
            messagingHelper.convertToInstitutionalPageStatusChangeNotificationData(resourcePayload.getAdditionalData());

    // Process WP Leaders
    processUserGroups(cloudEvent.getType(), data.getCurrentWpLeaders(), resourcePayload, data, true);

    // Process Members
    processUserGroups(cloudEvent.getType(), data.getCurrentMembers(), resourcePayload, data, false);
  }

  /**
   * An empty group yields no wrapper and so no service call. A null list would throw
   * NullPointerException at isEmpty.
   */
  private void processUserGroups(
          final String eventType,
          final List<UUID> userIds,
          final UntypedMessagingEventDto resourcePayload,
          final InstitutionalPageStatusChangeNotificationData data,
          final boolean isWpLeader) {

    if (userIds.isEmpty()) {
      return;
    }

    // This handler is registered under the resource status change type, so the cloud event type
    // passed here normally matches resourceStatusChangeEventType. That steers processApprovedEvent
    // to handleStatusChangeOperation, not to the membership path.
    final EventDataWrapper eventDataWrapper = new EventDataWrapper(
            resourcePayload,
            eventType,
            data, // the original payload
            userIds,
            isWpLeader
    );

    processApprovedEvent(eventDataWrapper);
  }

  /**
   * Every requesting user is flagged as a non-leader, so an approved request ends in one batch add
   * covering all of them.
   */
  private void handleJoinRequestStatusChange(
          final UntypedMessagingEventDto resourcePayload, final CloudEvent cloudEvent) {
    final JoinRequestStatusChangeNotificationData data =
            messagingHelper.convertToJoinRequestStatusChangeNotificationData(resourcePayload.getAdditionalData());

    // With no requesting users, nothing is wrapped or sent to the service.
    if (data.getRequestingUsers().isEmpty()) {
      return;
    }

    final EventDataWrapper eventDataWrapper = new EventDataWrapper(
            resourcePayload,
            cloudEvent.getType(),
            data, // requestingUsersData
            data.getRequestingUsers(),
            false // users joining by request are not WP leaders
    );

    processApprovedEvent(eventDataWrapper);
  }

  /**
   * Wraps the single invited user, and the invitation's own WP leader flag decides between
   * hierarchy-wide adds and a plain add.
   */
  private void handleInvitationStatusChange(
          final UntypedMessagingEventDto resourcePayload, final CloudEvent cloudEvent) {
    final MemberInvitationStatusChangeNotificationData data =
            messagingHelper.convertToMemberInvitationStatusChangeNotificationData(resourcePayload.getAdditionalData());

    // An invitation with no user is skipped before any conversion of ids.
    if (data.getInvitedUser() == null) {
      return;
    }

    final EventDataWrapper eventDataWrapper = new EventDataWrapper(
            resourcePayload,
            cloudEvent.getType(),
            data, // userToInvite
            List.of(data.getInvitedUser()),
            data.getWpLeader()
    );

    processApprovedEvent(eventDataWrapper);
  }

  /**
   * No approval check here: the WP leader flag alone decides whether the member gains leader
   * entries across the hierarchy or loses them.
   */
  private void handleMembershipChange(
          final UntypedMessagingEventDto resourcePayload, final CloudEvent cloudEvent) {
    final MembershipChangeNotificationData data =
            messagingHelper.convertToMembershipChangeNotificationData(resourcePayload.getAdditionalData());
    final UUID userId = data.getMemberUserId();

    final EventDataWrapper eventDataWrapper = new EventDataWrapper(
            resourcePayload,
            cloudEvent.getType(),
            data,
            List.of(userId),
            data.getWpLeader()
    );

    // Boolean.TRUE.equals treats a null flag as false, so an unknown leader state takes the
    // removal branch.
    if (Boolean.TRUE.equals(data.getWpLeader())) {
      addWpLeaderToProjectHierarchy(userId, eventDataWrapper);
    } else {
      removeWpLeaderFromProjectHierarchy(userId, eventDataWrapper);
    }
  }

  /**
   * Also bypasses approval; a leader is removed from every page in the notification's hierarchy
   * map, while an ordinary member is removed only from the page the event refers to.
   */
  private void handleMembershipRemoval(
          final UntypedMessagingEventDto resourcePayload, final CloudEvent cloudEvent) {

    final MembershipRemovalNotificationData data =
            messagingHelper.convertToMembershipRemovalNotificationData(resourcePayload.getAdditionalData());

    if (Boolean.TRUE.equals(data.getWpLeader())) {
      data.getHierarchyInstitutionalPages().keySet().forEach(institutionalPageId -> {

        InputRemoveProjectFromUserProfilesDto removeDto =
                messagingHelper.buildInputRemoveProjectFromUserProfilesDto(
                        institutionalPageId,
                        List.of(data.getMemberUserId())
                );
        userProfileService.removeProjectFromUserProfiles(removeDto);
      });
    } else {
      // The payload id is parsed as the page UUID, and UUID.fromString throws
      // IllegalArgumentException if it is not in UUID form.
      InputRemoveProjectFromUserProfilesDto removeDto =
              messagingHelper.buildInputRemoveProjectFromUserProfilesDto(
                      UUID.fromString(resourcePayload.getId()),
                      List.of(data.getMemberUserId())
              );
      userProfileService.removeProjectFromUserProfiles(removeDto);
    }

  }

  /**
   * Common gate for wrapped events: only an approval of exactly TRUE goes on, and a false or null
   * approval is logged at debug level and dropped.
   */
  private void processApprovedEvent(
          final EventDataWrapper eventDataWrapper) {
    if (!Boolean.TRUE.equals(eventDataWrapper.getApproved())) {
      log.debug("Event Request not approved for processing, id: {}, type: {}",
              eventDataWrapper.getResourceId(),
              eventDataWrapper.getEventType());
      return;
    }
    // Equality with the configured status change type selects the operation-driven path; every
    // other event type is handled by membership.
    if (resourceStatusChangeEventType.equals(eventDataWrapper.getEventType())) {
      handleStatusChangeOperation(eventDataWrapper);
    } else {
      handleEventsAsPerMembership(eventDataWrapper);
    }
  }

  /**
   * Maps the page operation onto profile changes for all users in the wrapper, which creates or
   * updates add the project and delete removes it.
   */
  private void handleStatusChangeOperation(final EventDataWrapper eventDataWrapper) {
    final OperationType operationType = eventDataWrapper.getOperationType();

    // Without an operation type there is nothing to map, so the event is logged as a warning and
    // ignored.
    if (operationType == null) {
      log.warn("No operation type in event wrapper for resourceId: {}", eventDataWrapper.getResourceId());
      return;
    }

    switch (operationType) {
      case CREATE, UPDATE -> userProfileService.addProjectToUserProfiles(
              messagingHelper.buildInputAddProjectToUserProfilesDto(eventDataWrapper)
      );
      case DELETE -> userProfileService.removeProjectFromUserProfiles(
              messagingHelper.buildInputRemoveProjectFromUserProfilesDto(eventDataWrapper)
      );
      // Any other operation constant is only logged, leaving profiles unchanged.
      default -> log.debug("Unsupported operation type: {} for resourceId: {}",
              operationType, eventDataWrapper.getResourceId());
    }
  }

  /**
   * Leaders are handled one user at a time, because each needs their own profile checked against
   * the hierarchy; non-leaders share a single add request.
   */
  private void handleEventsAsPerMembership(final EventDataWrapper eventDataWrapper) {
    if(Boolean.TRUE.equals(eventDataWrapper.getWpLeader())) {
      eventDataWrapper.getUserIds().forEach(
              userId -> addWpLeaderToProjectHierarchy(userId, eventDataWrapper));
    } else {
      final InputAddProjectToUserProfilesDto addDto =
              messagingHelper.buildInputAddProjectToUserProfilesDto(eventDataWrapper);
      userProfileService.addProjectToUserProfiles(addDto);
    }
  }

  /**
   * Gives a leader every page in the hierarchy, patching the pages already on the profile and
   * adding the rest. Example: with hierarchy {A: "Root", B: "Child"} and a profile holding A and
   * C, existingProjectIds is [A], so A is patched with the flag true and only B is added.
   */
  private void addWpLeaderToProjectHierarchy(final UUID userId,
                                             final EventDataWrapper eventDataWrapper) {
    final Map<UUID, String> hierarchyInstitutionalPages = eventDataWrapper.getHierarchyInstitutionalPages();
    // The current profile is fetched first so pages it already holds are patched, not added a
    // second time.
    final OutputUserProfileDto userProfile = userProfileService.getById(userId);
    final List<UUID> existingProjectIds = userProfile.getProjects().stream()
            .map(OutputProjectDto::getProjectId)
            .filter(hierarchyInstitutionalPages::containsKey)
            .toList();

    // The patch call is made only when at least one hierarchy page is already on the profile.
    if(!existingProjectIds.isEmpty()) {
      final InputPatchUserProfileProjectDto patchDto =
              messagingHelper.buildInputPatchUserProfileProjectDto(
                      existingProjectIds, List.of(userId), true
              );
      userProfileService.patchUserProfileProject(patchDto);
    }

    // The pages to add are the hierarchy keys minus those just patched, so each page gets either a
    // patch or an add, never both.
    final List<UUID> projectIdsToAdd = hierarchyInstitutionalPages.keySet().stream()
            .filter(candidateId -> !existingProjectIds.contains(candidateId))
            .toList();

    for(UUID projectId : projectIdsToAdd) {
      // The name comes from the hierarchy map, while the root page id and name come from the
      // wrapper, linking each added page to its root.
      final String projectName = hierarchyInstitutionalPages.get(projectId);
      final InputAddProjectToUserProfilesDto inputAddProjectToUserProfilesDto =
              messagingHelper.buildInputAddProjectToUserProfilesDto(
                      projectId,
                      projectName,
                      userId,
                      eventDataWrapper.getRootInstitutionalPageId(),
                      eventDataWrapper.getRootInstitutionalPageName(),
                      true
              );
      userProfileService.addProjectToUserProfiles(inputAddProjectToUserProfilesDto);
    }

  }

  /**
   * Takes a demoted leader back to the root page only: the root entry is kept but patched with the
   * flag false, and every other project under that root is removed. Example: with root R and a
   * profile holding R, B under R and C under X, R is patched, B removed and C left alone.
   */
  private void removeWpLeaderFromProjectHierarchy(final UUID userId,
                                                  final EventDataWrapper eventDataWrapper) {
    final OutputUserProfileDto userProfile = userProfileService.getById(userId);
    // Selects the profile's projects whose root project id equals the wrapper's root page id,
    // which also picks up the root entry itself.
    final List<UUID> projectInHierarchy = userProfile.getProjects().stream()
            .filter(project -> project.getRootProjectId().equals(eventDataWrapper.getRootInstitutionalPageId()))
            .map(OutputProjectDto::getProjectId)
            .toList();

    for(UUID projectId : projectInHierarchy) {
      // The root entry is kept so the user stays a member of the page, and only its leader flag is
      // cleared.
      if(projectId.equals(eventDataWrapper.getRootInstitutionalPageId())) {
        final InputPatchUserProfileProjectDto patchDto =
                messagingHelper.buildInputPatchUserProfileProjectDto(
                        List.of(projectId),
                        List.of(userId),
                        false
                );
        userProfileService.patchUserProfileProject(patchDto);
      } else {
        // Child pages are dropped from the profile outright, one remove request per page for this
        // user alone.
        final InputRemoveProjectFromUserProfilesDto inputRemoveProjectFromUserProfilesDto =
                InputRemoveProjectFromUserProfilesDto.builder()
                        .userIds(List.of(userId))
                        .projectId(projectId)
                        .build();

        userProfileService.removeProjectFromUserProfiles(inputRemoveProjectFromUserProfilesDto);
      }
    }
  }

}
