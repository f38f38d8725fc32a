/*
 * Sends prepared notification events, with one publish method per kind, taking events built by
 * NotificationMessageFactory whose return types match these parameters. Each method returns
 * nothing, so a caller learns of no delivery outcome through this interface. The parameter type
 * fixes which payload an event must carry, which lets the compiler check calls whose payload type
 * is unique to one method.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging;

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

public interface NotificationProducer {
    /**
     * These three page lifecycle notifications are separate from InstitutionalPageProducer, which
     * publishes the bare page DTO instead of a wrapped event.
     */
    void publishInstitutionalPageCreatedNotification(MessagingEventDto<InstitutionalPageCreatedNotificationData> notification);

    void publishInstitutionalPageUpdatedNotification(MessagingEventDto<InstitutionalPageUpdatedNotificationData> notification);

    void publishInstitutionalPageDeletedNotification(MessagingEventDto<InstitutionalPageDeletedNotificationData> notification);

    void publishInstitutionalPageStatusChangeNotification(MessagingEventDto<InstitutionalPageStatusChangeNotificationData> notification);

    void publishInstitutionalPageModerationRequestNotification(MessagingEventDto<InstitutionalPageModerationRequestNotificationData> notification);

    void publishInstitutionalPagePublicationRequestNotification(MessagingEventDto<InstitutionalPagePublicationRequestNotificationData> notification);

    /**
     * This method and publishJoinRequestDeletedNotification accept the same
     * JoinRequestNotificationData event type, so the compiler cannot catch a created event sent as
     * a deleted one or the reverse; only the method name tells them apart.
     */
    void publishJoinRequestNotification(MessagingEventDto<JoinRequestNotificationData> notification);

    void publishJoinRequestDeletedNotification(MessagingEventDto<JoinRequestNotificationData> notification);

    void publishJoinRequestStatusChangeNotification(MessagingEventDto<JoinRequestStatusChangeNotificationData> notification);

    /**
     * The same holds for member invitations: this method and
     * publishMemberInvitationDeletedNotification take the same payload type, and events from
     * createPendingInvitationRequestsNotification also fit both.
     */
    void publishMemberInvitationNotification(MessagingEventDto<MemberInvitationNotificationData> notification);

    void publishMemberInvitationDeletedNotification(MessagingEventDto<MemberInvitationNotificationData> notification);

    void publishMemberInvitationStatusChangeNotification(MessagingEventDto<MemberInvitationStatusChangeNotificationData> notification);

    void publishMembershipChangeNotification(MessagingEventDto<MembershipChangeNotificationData> notification);

    void publishMembershipRemovalNotification(MessagingEventDto<MembershipRemovalNotificationData> notification);

    /**
     * Each paragraph notification has a distinct payload type, so a created, updated or deleted
     * event can only go to its matching method.
     */
    void publishParagraphCreatedNotification(MessagingEventDto<ParagraphCreatedNotificationData> notification);

    void publishParagraphUpdatedNotification(MessagingEventDto<ParagraphUpdatedNotificationData> notification);

    void publishParagraphDeletedNotification(MessagingEventDto<ParagraphDeletedNotificationData> notification);
}
