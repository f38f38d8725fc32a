/*
 * Builds typed messaging events, each wrapping a notification payload, from institutional page,
 * moderation, membership, invitation and paragraph data. Each return type matches the parameter of
 * a publish method on NotificationProducer, so a caller builds the event here and then hands it to
 * that method. Some payload types are shared, so the type alone does not tell which publish method
 * an event belongs to. Depending on the method, page inputs come either as
 * OutputInstitutionalPageDto or as the data-layer InstitutionalPageIPDmDto.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging;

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
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestsDto;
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
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import java.util.List;
import java.util.UUID;

public interface NotificationMessageFactory {
    MessagingEventDto<InstitutionalPageCreatedNotificationData> createInstitutionalPageCreatedNotification(OutputInstitutionalPageDto page);

    MessagingEventDto<InstitutionalPageUpdatedNotificationData> createInstitutionalPageUpdatedNotification(OutputInstitutionalPageDto page);

    /**
     * Takes the data-layer page rather than the output DTO, unlike the created and updated
     * notifications.
     */
    MessagingEventDto<InstitutionalPageDeletedNotificationData> createInstitutionalPageDeletedNotification(InstitutionalPageIPDmDto page);

    /**
     * Needs both the incoming status change and the stored moderation record as inputs.
     */
    MessagingEventDto<InstitutionalPageStatusChangeNotificationData> createInstitutionalPageStatusChangeNotification(InputModerationStatusDto moderationStatusDto, ModerationIPDmDto moderation);

    /**
     * Moderation and publication requests both start from the output page DTO alone and differ
     * only in payload type.
     */
    MessagingEventDto<InstitutionalPageModerationRequestNotificationData> createInstitutionalPageModerationRequestNotification(OutputInstitutionalPageDto outputInstitutionalPageDto);

    MessagingEventDto<InstitutionalPagePublicationRequestNotificationData> createInstitutionalPagePublicationRequestNotification(OutputInstitutionalPageDto page);

    /**
     * The institutional page id is passed separately from the join request DTO.
     */
    MessagingEventDto<JoinRequestNotificationData> createJoinRequestNotification(UUID institutionalPageId, InputSubmitJoinRequestDto joinRequestDto, OutputPendingMemberRequestsDto outputPendingMemberRequestsDto);

    /**
     * Returns the same payload type as createJoinRequestNotification, so its result also fits
     * publishJoinRequestNotification; pair it with publishJoinRequestDeletedNotification.
     */
    MessagingEventDto<JoinRequestNotificationData> createJoinRequestDeletedNotification(InstitutionalPageIPDmDto page);

    /**
     * Combines the data-layer page with the patch applied to the join request.
     */
    MessagingEventDto<JoinRequestStatusChangeNotificationData> createJoinRequestStatusChangeNotification(InstitutionalPageIPDmDto page, InputPatchIPJoinRequestDto joinRequest);

    MessagingEventDto<MemberInvitationNotificationData> createMemberInvitationNotification(InstitutionalPageIPDmDto page, InputInviteMembersDto inputInviteMembersDto);

    /**
     * Identifies the invitation only by its UUID, unlike createMemberInvitationNotification, which
     * takes the full invite input; both return MemberInvitationNotificationData.
     */
    MessagingEventDto<MemberInvitationNotificationData> createMemberInvitationDeletedNotification(InstitutionalPageIPDmDto page, UUID invitationId);

    /**
     * wpLeader is a boxed Boolean, so callers may pass null. hierarchyInstitutionalPages is a list
     * of pages.
     */
    MessagingEventDto<MemberInvitationStatusChangeNotificationData> createMemberInvitationStatusChangeNotification(InstitutionalPageIPDmDto page, InputPatchIPInvitationRequestDto invitationRequest, Boolean wpLeader, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages);

    /**
     * Receives the page hierarchy list alongside the page itself, as do the invitation status
     * change and membership removal methods.
     */
    MessagingEventDto<MembershipChangeNotificationData> createMembershipChangeNotification(InputPatchMembershipDto patchMembershipDto, OutputInstitutionalPageDto outputInstitutionalPageDto, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages);

    /**
     * wpLeader is a primitive boolean here, so unlike the wpLeader of
     * createMemberInvitationStatusChangeNotification it can never be null.
     */
    MessagingEventDto<MembershipRemovalNotificationData> createMembershipRemovalNotification(InputRemoveMembershipDto data, boolean wpLeader, OutputInstitutionalPageDto page, List<OutputInstitutionalPageDto> hierarchyInstitutionalPages);

    /**
     * The three paragraph methods share one parameter shape, a paragraph input plus the output
     * page, but each returns its own payload type, so each result fits just one publish method.
     */
    MessagingEventDto<ParagraphCreatedNotificationData> createParagraphCreatedNotification(InputParagraphDto paragraph, OutputInstitutionalPageDto page);

    MessagingEventDto<ParagraphUpdatedNotificationData> createParagraphUpdatedNotification(InputParagraphDto updatedParagraph, OutputInstitutionalPageDto page);

    MessagingEventDto<ParagraphDeletedNotificationData> createParagraphDeletedNotification(InputParagraphDto paragraph, OutputInstitutionalPageDto page);

    /**
     * Shares its payload type with the two member invitation methods, so its result is accepted by
     * publishMemberInvitationNotification or publishMemberInvitationDeletedNotification.
     */
    MessagingEventDto<MemberInvitationNotificationData> createPendingInvitationRequestsNotification(OutputInstitutionalPageDto page, OutputPendingMemberRequestsDto pendingRequests);
}
