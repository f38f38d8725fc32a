/*
 * Implements the membership operations of institutional pages: reading pending requests, inviting
 * and cancelling invitations, accepting or rejecting invitations and join requests, changing or
 * removing memberships, and listing members of a hierarchy. Each public method maps the requested
 * projection with DtoBuilder and calls the institutional page client. Depending on the operation,
 * it then shares or unshares the page's workspace folder, publishes a notification message, or
 * republishes update events for approved pages. It ends by building the output DTO. Feign failures
 * raised inside each method are turned into WP2 authentication, not-found or business exceptions.
 * When a change affects work-package leaders, a private helper pages through the whole hierarchy
 * under the root page.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.InstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InviteMembersIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.MembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPInvitationRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestsIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RemoveMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.SubmitJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.InstitutionalPageEntityProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationMessageFactory;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.JoinRequestNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.JoinRequestStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MemberInvitationNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MemberInvitationStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MembershipChangeNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data.MembershipRemovalNotificationData;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.UserProfileRepository;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.WorkspaceRepository;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.MemberService;
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import feign.FeignException;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultMemberService implements MemberService {

    /**
     * Page size used when walking a whole hierarchy in getAllHierarchyInstitutionalPages.
     */
    private static final int INSTITUTIONAL_PAGES_PER_PAGE = 50;

    /**
     * Turns projections and input DTOs into client DTOs, and builds the output DTOs from client
     * responses.
     */
    private final DtoBuilder dtoBuilder;
    /**
     * All page, membership and request data is read and written through this client; its failures
     * reach the callers as FeignException subtypes.
     */
    private final InstitutionalPageDmClient institutionalPageDmClient;
    /**
     * Republishes page update events; the methods here pass it only pages that its static
     * isApprovedInstitutionalPage check accepts, or ask it to check existence itself.
     */
    private final InstitutionalPageEntityProducer institutionalPageEntityProducer;
    private final NotificationMessageFactory notificationMessageFactory;
    private final NotificationProducer notificationProducer;
    /**
     * Shares and unshares a page's workspace folder; unsharing returns a folder id that the caller
     * must store back on the page.
     */
    private final WorkspaceRepository workspaceRepository;
    /**
     * Fetches user profiles by id; the methods here call it first to check target users before any
     * change is made.
     */
    private final UserProfileRepository userProfileRepository;

    /**
     * Read-only lookup of pending requests for one page, with no notifications or events;
     * withPublications is only passed on to the output builder.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
            @NotNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications) {
        // The catch clauses go from the Unauthorized and NotFound subclasses to FeignException
        // itself; Java rejects a superclass catch placed before its subclasses, so new specific
        // cases must be added above the last clause.
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PendingMemberRequestsIPDmDto pendingMemberRequestsDmDto =
                institutionalPageDmClient.findPendingMemberRequestsForInstitutionalPage(institutionalPageId, outputProjectionIPDmDto, associationsToLoad);

            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                pendingMemberRequestsDmDto,
                outputProjection,
                withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            // Unlike the authentication case, which keeps only the message, this case and the
            // business case wrap the whole Feign exception.
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Same as the per-page lookup, but no page or user id is given; which user's requests come
     * back is decided by the client call.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications) {
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PendingMemberRequestsIPDmDto pendingMemberRequestsForUserDmDto =
                institutionalPageDmClient.findPendingMemberRequestsForUser(outputProjectionIPDmDto, associationsToLoad);

            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                pendingMemberRequestsForUserDmDto,
                outputProjection,
                withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Order matters: the invitees' profiles are fetched before the invite call, so a failed lookup
     * stops before anything is invited. The same profiles are then used to share the folder.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto inviteMembers(
            @NotNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NotNull InputInviteMembersDto inputInviteMembersDto) {
        try {
            List<OutputUserProfileDto> userProfiles = userProfileRepository.getMemberProfilesOrThrow(
                inputInviteMembersDto.getUserIds(),
                OutputProjection.SUMMARY
            );
            // The projection and input are converted only after the profile check has passed.
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            InviteMembersIPDmDto inviteMembersIPDmDto = dtoBuilder.toInviteMembersIPDmDto(inputInviteMembersDto);
            PendingMemberRequestsIPDmDto pendingMemberRequestsIPDmDto =
                institutionalPageDmClient.inviteMembers(institutionalPageId, outputProjectionIPDmDto, associationsToLoad, inviteMembersIPDmDto);
            // The page is read after the invite, in the ORIGINAL view, to get its workspace folder
            // id; the invite response only holds pending requests.
            InstitutionalPageIPDmDto institutionalPageIPDmDto = retrieveOriginalInstitutionalPageById(institutionalPageId);
            // Folder sharing runs after the invite has been stored; nothing below undoes the
            // invitation if sharing or publishing throws.
            workspaceRepository.shareInstitutionalPageFolderToUsers(institutionalPageIPDmDto.getWorkspaceFolderId(),
                userProfiles);
            // The notification is built from the page that was just read and from the raw input,
            // not from the invite response.
            MessagingEventDto<MemberInvitationNotificationData> notificationMessage = notificationMessageFactory.createMemberInvitationNotification(
                institutionalPageIPDmDto, inputInviteMembersDto
            );
            this.notificationProducer.publishMemberInvitationNotification(notificationMessage);
            // The returned DTO comes from the invite call's response, so it lists the pending
            // requests as they stood right after the invite.
            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                pendingMemberRequestsIPDmDto,
                outputProjection,
                withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Cancels one invitation, unshares the folder from that user, stores the folder id returned by
     * unsharing, and then notifies.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto cancelInvitation(
            @NotNull UUID institutionalPageId,
            @NotNull UUID invitedUserId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications) {
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            // The invited user's profile is fetched before cancelling; getFirst takes the single
            // entry of the one-id list.
            OutputUserProfileDto invitedUserProfile = userProfileRepository.getMemberProfilesOrThrow(
                List.of(invitedUserId),
                OutputProjection.SUMMARY
            ).getFirst();
            PendingMemberRequestsIPDmDto pendingMemberRequestsIPDmDto =
                institutionalPageDmClient.cancelInvitation(institutionalPageId, invitedUserId, outputProjectionIPDmDto, associationsToLoad);
            InstitutionalPageIPDmDto institutionalPageIPDmDto = retrieveOriginalInstitutionalPageById(institutionalPageId);
            // Unsharing returns a folder id that may differ from the current one, so the page must
            // be updated with it next.
            UUID newFolderId = workspaceRepository.unshareInstitutionalPageFolderFromUsers(
                institutionalPageIPDmDto.getWorkspaceFolderId(),
                List.of(invitedUserProfile)
            );
            // The page is updated with the new folder id, loading the FULL projection and all
            // associations; the notification is built from this updated page, so it carries the
            // new folder id.
            InstitutionalPageIPDmDto newInstitutionalPageIPDmDto = institutionalPageDmClient
                .updateFolderId(institutionalPageId, newFolderId, OutputProjectionIPDmDto.FULL, Set.of(Constants.ASSOCIATION_TO_LOAD_ALL));
            MessagingEventDto<MemberInvitationNotificationData> notificationMessage = notificationMessageFactory
                .createMemberInvitationDeletedNotification(newInstitutionalPageIPDmDto, invitedUserId);
            this.notificationProducer.publishMemberInvitationDeletedNotification(notificationMessage);
            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                pendingMemberRequestsIPDmDto,
                outputProjection,
                withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Handles the current user's answer to an invitation; an approval by a work-package leader
     * republishes every approved page in the hierarchy, while any other approval republishes only
     * this page.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectInvitation(
        @NotNull UUID institutionalPageId, OutputProjection outputProjection,
        Set<String> associationsToLoad, boolean withPublications,
        @NotNull InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto) {
        try {
            // Look up the invitation before it is consumed by the accept/reject call
            Optional<PendingMemberRequestIPDmDto> pendingMemberRequestIPDmDto = institutionalPageDmClient
                .findPendingMemberRequestsForUser(OutputProjectionIPDmDto.FULL, Set.of(Constants.ASSOCIATION_TO_LOAD_ALL))
                .getInvitations()
                .stream()
                .filter(invitation -> invitation
                    .getInstitutionalPage()
                    .getId()
                    .equals(institutionalPageId)
                )
                .findAny();
            // The lookup above ran before these steps because the accept/reject call below
            // consumes the invitation.
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PatchIPInvitationRequestIPDmDto patchIPInvitationRequestIPDmDto = dtoBuilder.toPatchIPInvitationRequestIPDmDto(inputPatchIPInvitationRequestDto);
            PendingMemberRequestsIPDmDto pendingMemberRequestsDmDto =
                this.institutionalPageDmClient.acceptOrRejectInvitation(institutionalPageId, outputProjectionIPDmDto, associationsToLoad, patchIPInvitationRequestIPDmDto);
            // This check comes after the accept/reject call, so if the invitation was not found
            // the change is already stored when this business exception is thrown; it is not a
            // FeignException, so the catches below let it pass.
            if(pendingMemberRequestIPDmDto.isEmpty()) {
                throw new WP2BusinessException("Invitation accepted/rejected successfully, but didn't find invitation fields");
            }
            // The flag is a Boolean that may be null; the check below treats null as false, but
            // null is still passed to the notification as is.
            Boolean wpLeader = pendingMemberRequestIPDmDto.get().getWpLeader();
            // Taken from the invitation read before the change, so it shows the page as it was
            // before this user joined.
            InstitutionalPageIPDmDto institutionalPageIPDmDto = pendingMemberRequestIPDmDto.get().getInstitutionalPage();
            
            // Stays empty on a rejection or a non-leader approval; the notification factory
            // receives it either way.
            List<OutputInstitutionalPageDto> hierarchyInstitutionalPages = List.of();
            if (inputPatchIPInvitationRequestDto.getApproved()) {
                // For a leader, the full hierarchy is loaded from the root id and only the
                // approved pages get update events. For example, a root with two children where
                // only the root and one child are approved gives two events.
                if (wpLeader != null && wpLeader) {
                    UUID rootInstitutionalPageId = institutionalPageIPDmDto.getRootInstitutionalPageId();
                    hierarchyInstitutionalPages = getAllHierarchyInstitutionalPages(rootInstitutionalPageId);
                    hierarchyInstitutionalPages.stream()
                        .filter(InstitutionalPageEntityProducer::isApprovedInstitutionalPage)
                        .forEach(this.institutionalPageEntityProducer::publishUpdateEvent);
                } else {
                    // A non-leader approval touches only this page; the producer decides whether
                    // an approved version exists. A rejection publishes no update event, only the
                    // notification.
                    this.institutionalPageEntityProducer
                        .publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);
                }
            }
            // The notification is published for approvals and rejections alike, after any update
            // events.
            MessagingEventDto<MemberInvitationStatusChangeNotificationData> notificationMessage =
                notificationMessageFactory.createMemberInvitationStatusChangeNotification(institutionalPageIPDmDto,
                    inputPatchIPInvitationRequestDto, wpLeader, hierarchyInstitutionalPages);
            this.notificationProducer.publishMemberInvitationStatusChangeNotification(notificationMessage);
    
            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                pendingMemberRequestsDmDto,
                outputProjection,
                withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Changes one user's role on a page and keeps the hierarchy's update events in step. When the
     * user is demoted, the hierarchy is loaded before the patch and edited by hand; when promoted,
     * it is loaded after the patch and published as is.
     */
    @NotNull
    @Override
    public OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
            @NotNull UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            @NotNull InputPatchMembershipDto inputPatchMembershipDto) {
        try {
            // The target profile is checked first; its result is not kept, the call only stops the
            // method when the lookup fails.
            UUID targetUserId = inputPatchMembershipDto.getUserId();
            this.userProfileRepository.getMemberProfilesOrThrow(List.of(targetUserId),
                OutputProjection.SUMMARY);
            List<OutputInstitutionalPageDto> institutionalPageHierarchy = List.of();
            // Demotion path: the page is read before the patch. The hierarchy is loaded only if
            // the target is currently a leader, so these DTOs still list the target as a leader;
            // the code below corrects that.
            if (!inputPatchMembershipDto.getWpLeader()) {
                InstitutionalPageIPDmDto institutionalPageIPDmDto =
                    retrieveOriginalInstitutionalPageById(institutionalPageId);
                if (institutionalPageIPDmDto.getWpLeads()
                    .contains(targetUserId)) {
                    institutionalPageHierarchy = getAllHierarchyInstitutionalPages(
                        institutionalPageIPDmDto.getRootInstitutionalPageId()
                    );
                }
            }
            // The patch call comes only after the pre-patch reads, because those reads must see
            // the old leader list.
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PatchMembershipIPDmDto patchMembershipIPDmDto = dtoBuilder.toPatchMembershipIPDmDto(inputPatchMembershipDto);
            InstitutionalPageIPDmDto institutionalPageIPDmDto =
                institutionalPageDmClient.patchMembershipOfUsersForInstitutionalPage(institutionalPageId,
                    outputProjectionIPDmDto, associationsToLoad, patchMembershipIPDmDto);
            // Promotion path: the hierarchy is loaded after the patch, so the returned DTOs
            // already show the new leader and need no editing before publishing.
            if (inputPatchMembershipDto.getWpLeader()) {
                institutionalPageHierarchy = getAllHierarchyInstitutionalPages(
                    institutionalPageIPDmDto.getRootInstitutionalPageId()
                );
            }
    
            // This DTO uses the caller's projection and withPublications, and is both sent in the
            // notification and returned.
            OutputInstitutionalPageDto institutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                institutionalPageIPDmDto,
                outputProjection,
                withPublications
            );
            // The notification is published before the update events; an exception in the edits
            // below therefore happens after it has been sent.
            MessagingEventDto<MembershipChangeNotificationData> notificationMessage =
                notificationMessageFactory.createMembershipChangeNotification(inputPatchMembershipDto,
                    institutionalPageDto, institutionalPageHierarchy);
            this.notificationProducer.publishMembershipChangeNotification(notificationMessage);
            // A promotion republishes the approved hierarchy pages unchanged.
            if (inputPatchMembershipDto.getWpLeader()) {
                institutionalPageHierarchy.stream()
                    .filter(InstitutionalPageEntityProducer::isApprovedInstitutionalPage)
                    .forEach(this.institutionalPageEntityProducer::publishUpdateEvent);
            } else {
                // In the demotion path, the root id comes from the post-patch page, while the
                // hierarchy DTOs were loaded before the patch.
                UUID rootInstitutionalPageId = institutionalPageIPDmDto.getRootInstitutionalPageId();
                institutionalPageHierarchy.stream()
                    .filter(InstitutionalPageEntityProducer::isApprovedInstitutionalPage)
                    .map(outputInstitutionalPageDto -> {
                        // Only the root page moves the target from wpLeads to members; other pages
                        // just drop the target from wpLeads. Example: root R with wpLeads [U, X]
                        // and child C with wpLeads [U]: R gets wpLeads [X] with U added to
                        // members, and C gets wpLeads [].
                        if (outputInstitutionalPageDto.getId()
                            .equals(rootInstitutionalPageId)) {
                            // Mutable copies let removeIf and add work whatever list the DTO
                            // holds; the edited copies are set back on the DTO that is published.
                            List<OutputUserProfileDto> wpLeads =
                                new ArrayList<>(outputInstitutionalPageDto.getWpLeads());
                            // The target's profile is taken from the root's own wpLeads so it can
                            // be moved into members. If it is missing, a WP2BusinessException is
                            // thrown; it is not a Feign exception, so it passes through the
                            // catches below.
                            OutputUserProfileDto targetUser = wpLeads.stream()
                                .filter(userProfile -> userProfile.getId()
                                    .equals(targetUserId))
                                .findFirst()
                                .orElseThrow(() -> new WP2BusinessException(
                                    "institutional page with id: '%s', user with id: '%s' not found in wpLeads list".formatted(
                                        institutionalPageId,
                                        targetUserId
                                    )
                                ));
                            // removeIf drops every entry with the target's id, while findFirst
                            // above kept only one of them to add to members.
                            wpLeads.removeIf(userProfile -> userProfile.getId()
                                .equals(targetUserId));
                            outputInstitutionalPageDto.setWpLeads(wpLeads);
    
                            List<OutputUserProfileDto> members =
                                new ArrayList<>(outputInstitutionalPageDto.getMembers());
                            members.add(targetUser);
                            outputInstitutionalPageDto.setMembers(members);
                        } else {
                            // Pages other than the root lose the target from wpLeads, but the
                            // target is not added to their members.
                            List<OutputUserProfileDto> wpLeads =
                                new ArrayList<>(outputInstitutionalPageDto.getWpLeads());
                            wpLeads.removeIf(userProfile -> userProfile.getId()
                                .equals(targetUserId));
                            outputInstitutionalPageDto.setWpLeads(wpLeads);
                        }
                        return outputInstitutionalPageDto;
                    })
                    .forEach(this.institutionalPageEntityProducer::publishUpdateEvent);
            }
            // With a demotion of a non-leader, the hierarchy list is empty, so no update event is
            // published at all.
            return institutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Removes a user from a page. Whether the user is a work-package leader is read from the page
     * before the removal, and for a leader the hierarchy is also loaded before the removal.
     */
    @NotNull
    @Override
    public OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
            @NotNull UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            @NotNull InputRemoveMembershipDto inputRemoveMembershipDto) {
        try {
            UUID targetUserId = inputRemoveMembershipDto.getUserId();
            this.userProfileRepository.getMemberProfilesOrThrow(List.of(inputRemoveMembershipDto.getUserId()),
                OutputProjection.SUMMARY);
            // The ORIGINAL view is read before the removal because after it the user no longer
            // appears in wpLeads.
            InstitutionalPageIPDmDto institutionalPageIPDmDto =
                retrieveOriginalInstitutionalPageById(institutionalPageId);
            boolean wpLeader = institutionalPageIPDmDto.getWpLeads()
                .contains(inputRemoveMembershipDto.getUserId());
    
            // Loaded only for a leader, and before the removal call, so these DTOs still list the
            // removed user as a leader.
            List<OutputInstitutionalPageDto> hierarchyInstitutionalPages = List.of();
            if (wpLeader) {
                hierarchyInstitutionalPages = getAllHierarchyInstitutionalPages(
                    institutionalPageIPDmDto.getRootInstitutionalPageId()
                );
            }
    
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            RemoveMembershipIPDmDto removeMembershipIPDmDto =
                dtoBuilder.toRemoveMembershipIPDmDto(inputRemoveMembershipDto);
            // The variable is reused: from here on it holds the page as it is after the removal,
            // while wpLeader and the hierarchy keep the pre-removal state.
            institutionalPageIPDmDto = institutionalPageDmClient.removeMembershipOfUsersForInstitutionalPage(
                institutionalPageId,
                outputProjectionIPDmDto,
                associationsToLoad,
                removeMembershipIPDmDto
            );
    
            // Built with FULL and publications whatever the caller asked for, because this same
            // DTO goes into the notification and the update event; the caller's projection only
            // affects the client call above.
            OutputInstitutionalPageDto institutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                institutionalPageIPDmDto,
                OutputProjection.FULL,
                true
            );
            MessagingEventDto<MembershipRemovalNotificationData> notificationMessage = notificationMessageFactory
                .createMembershipRemovalNotification(
                    inputRemoveMembershipDto,
                    wpLeader,
                    institutionalPageDto,
                    hierarchyInstitutionalPages
                );
            this.notificationProducer.publishMembershipRemovalNotification(notificationMessage);
            // For a leader, every approved hierarchy page has the user stripped from wpLeads
            // before publishing, since those DTOs were read before the removal.
            if (wpLeader) {
                hierarchyInstitutionalPages.stream()
                    .filter(InstitutionalPageEntityProducer::isApprovedInstitutionalPage)
                    .map(outputInstitutionalPageDto -> {
                        // Copied into a new ArrayList as patchMembershipOfUsersForInstitutionalPage
                        // does: the list from DtoBuilder is unmodifiable.
                        List<OutputUserProfileDto> wpLeads =
                            new ArrayList<>(outputInstitutionalPageDto.getWpLeads());
                        wpLeads.removeIf(userProfile -> userProfile.getId()
                                .equals(targetUserId));
                        outputInstitutionalPageDto.setWpLeads(wpLeads);
                        return outputInstitutionalPageDto;
                    })
                    .forEach(this.institutionalPageEntityProducer::publishUpdateEvent);
            } else {
                // Non-leader removal publishes only this page, using the post-removal DTO, and
                // only if it is approved, as for hierarchies.
                if (InstitutionalPageEntityProducer.isApprovedInstitutionalPage(institutionalPageDto)) {
                    this.institutionalPageEntityProducer
                        .publishUpdateEvent(institutionalPageDto);
                }
            }
    
            // Publications are cleared on the returned DTO only after the notification and the
            // update event have been handed off.
            if (!withPublications) {
                institutionalPageDto.setPublications(List.of());
            }
    
            return institutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Submits a join request and notifies; folder sharing is not done here but only when a join
     * request is approved.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto submitJoinRequest(@NotNull UUID institutionalPageId,
                                                            OutputProjection outputProjection,
                                                            Set<String> associationsToLoad,
                                                            boolean withPublications,
                                                            @NotNull InputSubmitJoinRequestDto inputSubmitJoinRequestDto) {
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            SubmitJoinRequestIPDmDto submitJoinRequestIPDmDto =
                    dtoBuilder.toSubmitJoinRequestIPDmDto(inputSubmitJoinRequestDto);
            PendingMemberRequestsIPDmDto pendingMemberRequestsIPDmDto =
                    institutionalPageDmClient.submitJoinRequest(institutionalPageId, outputProjectionIPDmDto, associationsToLoad, submitJoinRequestIPDmDto);
            // The output DTO is built first because the notification factory takes it as input,
            // and the same object is returned.
            OutputPendingMemberRequestsDto pendingRequests = dtoBuilder.buildOutputPendingMemberRequestsDto(
                    pendingMemberRequestsIPDmDto,
                    outputProjection,
                    withPublications);
            MessagingEventDto<JoinRequestNotificationData> notificationMessage = notificationMessageFactory.createJoinRequestNotification(
                    institutionalPageId, inputSubmitJoinRequestDto, pendingRequests
            );
            this.notificationProducer.publishJoinRequestNotification(notificationMessage);
            return pendingRequests;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Cancels the caller's join request, then notifies using the page read afterwards.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto cancelJoinRequest(@NotNull UUID institutionalPageId,
                                                            OutputProjection outputProjection,
                                                            Set<String> associationsToLoad,
                                                            boolean withPublications) {
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PendingMemberRequestsIPDmDto pendingMemberRequestsIPDmDto
                    = institutionalPageDmClient.cancelJoinRequest(institutionalPageId, outputProjectionIPDmDto, associationsToLoad);
            // Unlike retrieveOriginalInstitutionalPageById, this read asks for the APPROVED view
            // with the flag set to true.
            InstitutionalPageIPDmDto institutionalPageIPDmDto = this.institutionalPageDmClient
                    .findInstitutionalPageById(
                            institutionalPageId,
                            InstitutionalPageViewIPDmDto.APPROVED,
                            true,
                            OutputProjectionIPDmDto.FULL,
                            Set.of(Constants.ASSOCIATION_TO_LOAD_ALL)
                    );
            MessagingEventDto<JoinRequestNotificationData> notificationMessage = notificationMessageFactory
                    .createJoinRequestDeletedNotification(institutionalPageIPDmDto);
            this.notificationProducer.publishJoinRequestDeletedNotification(notificationMessage);
            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                    pendingMemberRequestsIPDmDto,
                    outputProjection,
                    withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Approves or rejects join requests for the given users, notifies, and on approval republishes
     * the page and shares its folder.
     */
    @NotNull
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(@NotNull UUID institutionalPageId,
                                                                     OutputProjection outputProjection,
                                                                     Set<String> associationsToLoad,
                                                                     boolean withPublications,
                                                                     @NotNull InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto) {
        try {
            // Profiles are fetched with FULL here, unlike the SUMMARY lookups elsewhere, and
            // before the patch, so unknown users stop the method before any change.
            List<OutputUserProfileDto> userProfiles = userProfileRepository.getMemberProfilesOrThrow(
                inputPatchIPJoinRequestDto.getUserIds(),
                OutputProjection.FULL
            );
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            PatchIPJoinRequestIPDmDto patchIPJoinRequestIPDmDto = dtoBuilder.toPatchIPJoinRequestIPDmDto(inputPatchIPJoinRequestDto);
            PendingMemberRequestsIPDmDto pendingMemberRequestsIPDmDto =
                    institutionalPageDmClient.acceptOrRejectJoinRequests(institutionalPageId, outputProjectionIPDmDto, associationsToLoad, patchIPJoinRequestIPDmDto);
            // The page is read after the patch to get its folder id and to build the notification.
            InstitutionalPageIPDmDto institutionalPageIPDmDto = retrieveOriginalInstitutionalPageById(institutionalPageId);
            MessagingEventDto<JoinRequestStatusChangeNotificationData> notificationMessage = notificationMessageFactory
                .createJoinRequestStatusChangeNotification(institutionalPageIPDmDto, inputPatchIPJoinRequestDto);
            // The notification is sent for approvals and rejections alike; a rejection makes no
            // folder change.
            this.notificationProducer.publishJoinRequestStatusChangeNotification(notificationMessage);
            // On approval, the update event is published before the folder is shared, both after
            // the notification.
            if(inputPatchIPJoinRequestDto.getApproved()) {
                this.institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);
                workspaceRepository.shareInstitutionalPageFolderToUsers(institutionalPageIPDmDto.getWorkspaceFolderId()
                    , userProfiles);
            }
            return dtoBuilder.buildOutputPendingMemberRequestsDto(
                    pendingMemberRequestsIPDmDto,
                    outputProjection,
                    withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Passes pageNumber and pageSize straight to the client and only converts the returned page.
     */
    @NotNull
    @Override
    public OutputPageDto<OutputMembersInHierarchyDto> findAllUsersInHierarchy(@NotNull UUID rootInstitutionalPageId,
                                                                              OutputProjection outputProjection,
                                                                              Set<String> associationsToLoad,
                                                                              boolean withPublications,
                                                                              int pageNumber,
                                                                              int pageSize) {
        try {
            OutputProjectionIPDmDto outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            OutputPageDto<MembersInHierarchyIPDmDto> membersInHierarchyIPDmDtoPage =
                    this.institutionalPageDmClient.findAllUsersInHierarchy(
                            rootInstitutionalPageId,
                            outputProjectionIPDmDto,
                            associationsToLoad,
                            pageNumber,
                            pageSize
                    );
            return dtoBuilder.buildOutputMembersInHierarchyDto(
                membersInHierarchyIPDmDtoPage,
                outputProjection,
                withPublications
            );
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            // Unlike the other methods, NotFound is reported with the root page id instead of the
            // Feign exception.
            throw new WP2ResourceNotFoundException(rootInstitutionalPageId);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Collects the whole hierarchy under a root by requesting fixed-size pages sorted by name,
     * starting at page 0, until one comes back shorter than the page size. Example: 120 pages take
     * three calls (50, 50, 20); exactly 100 take three calls too, the last one empty. Feign errors
     * propagate to the calling method's catches.
     */
    private List<OutputInstitutionalPageDto> getAllHierarchyInstitutionalPages(UUID rootInstitutionalPageId) {
        int pageNumber = 0;
        int pageSize = INSTITUTIONAL_PAGES_PER_PAGE;
        List<InstitutionalPageIPDmDto> dmChildInstitutionalPages = new ArrayList<>();
        while (true) {
            OutputPageDto<InstitutionalPageIPDmDto> institutionalPagesPage = this.institutionalPageDmClient
                .findInstitutionalPagesHierarchyByRootId(
                    rootInstitutionalPageId,
                    OutputProjectionIPDmDto.FULL,
                    Set.of(Constants.ASSOCIATION_TO_LOAD_ALL),
                    pageNumber,
                    pageSize,
                    "name",
                    SortDirection.ASC);
            // A null content list counts as an empty page, which also ends the loop.
            List<InstitutionalPageIPDmDto> content = institutionalPagesPage
                    .getContent() != null ? institutionalPagesPage.getContent() : List.of();
            dmChildInstitutionalPages.addAll(content);
            if (content.size() < pageSize) {
                // The collected pages are converted with FULL and publications, because callers
                // publish them as update events.
                return dtoBuilder.buildOutputInstitutionalPageDtoList(
                    dmChildInstitutionalPages,
                    OutputProjection.FULL,
                    true
                );
            }
            pageNumber++;
        }
    }

    /**
     * Reads the ORIGINAL view with FULL projection and all associations; callers use it for the
     * folder id, the root id and the current leader list.
     */
    private InstitutionalPageIPDmDto retrieveOriginalInstitutionalPageById(UUID institutionalPageId) {
        return this.institutionalPageDmClient.findInstitutionalPageById(
            institutionalPageId,
            InstitutionalPageViewIPDmDto.ORIGINAL,
            false,
            OutputProjectionIPDmDto.FULL,
            Set.of(Constants.ASSOCIATION_TO_LOAD_ALL)
        );
    }

}
