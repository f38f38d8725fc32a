/*
 * Sends every notification of the institutional page service through one producer, looked up once
 * from the registry by its configured name. Each public method only picks the configured event
 * type for its kind of notification and then hands over to the shared publish step. The caller
 * therefore decides the recipients and the content, inside the event's additional data. Kinds that
 * share a data class, such as join request created and join request deleted, can be told apart
 * only by that event type.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.impl;

import com.brisavio.itserr.marketplace.institutional_page.bs.config.properties.InstitutionalPageBsConfigurationProperties;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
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
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Publishes the notifications on the notification stream (producer
 * institutional-page.bs.messaging.notification-producer-name), keyed by institutional page id,
 * each with its configured type.
 */
@Component
@Slf4j
public class DefaultNotificationProducer implements NotificationProducer {

    private final MessageProducer messageProducer;
    private final InstitutionalPageBsConfigurationProperties.Messaging messagingProperties;

    public DefaultNotificationProducer(InstitutionalPageBsConfigurationProperties properties,
                                       ProducerRegistry producerRegistry) {
        // Uses the same messaging section as the page producer, but a separate producer name. The
        // tests bind that name to the notification stream, apart from the page events.
        this.messagingProperties = properties.getMessaging();
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getNotificationProducerName());
    }

    @Override
    public void publishInstitutionalPageCreatedNotification(MessagingEventDto<InstitutionalPageCreatedNotificationData> notification) {
        publish(notification, messagingProperties.getCreatedNotificationType());
    }

    @Override
    public void publishInstitutionalPageUpdatedNotification(MessagingEventDto<InstitutionalPageUpdatedNotificationData> notification) {
        publish(notification, messagingProperties.getUpdatedNotificationType());
    }

    @Override
    public void publishInstitutionalPageDeletedNotification(MessagingEventDto<InstitutionalPageDeletedNotificationData> notification) {
        publish(notification, messagingProperties.getDeletedNotificationType());
    }

    @Override
    public void publishInstitutionalPageStatusChangeNotification(MessagingEventDto<InstitutionalPageStatusChangeNotificationData> notification) {
        publish(notification, messagingProperties.getStatusChangeNotificationType());
    }

    @Override
    public void publishInstitutionalPageModerationRequestNotification(MessagingEventDto<InstitutionalPageModerationRequestNotificationData> notification) {
        publish(notification, messagingProperties.getModerationRequestNotificationType());
    }

    @Override
    public void publishInstitutionalPagePublicationRequestNotification(MessagingEventDto<InstitutionalPagePublicationRequestNotificationData> notification) {
        publish(notification, messagingProperties.getPublicationRequestNotificationType());
    }

    @Override
    public void publishJoinRequestNotification(MessagingEventDto<JoinRequestNotificationData> notification) {
        publish(notification, messagingProperties.getJoinRequestCreatedNotificationType());
    }

    @Override
    public void publishJoinRequestDeletedNotification(MessagingEventDto<JoinRequestNotificationData> notification) {
        publish(notification, messagingProperties.getJoinRequestDeletedNotificationType());
    }

    @Override
    public void publishJoinRequestStatusChangeNotification(MessagingEventDto<JoinRequestStatusChangeNotificationData> notification) {
        publish(notification, messagingProperties.getJoinRequestStatusChangeNotificationType());
    }

    @Override
    public void publishMemberInvitationNotification(MessagingEventDto<MemberInvitationNotificationData> notification) {
        publish(notification, messagingProperties.getMemberInvitationCreatedNotificationType());
    }

    @Override
    public void publishMemberInvitationDeletedNotification(MessagingEventDto<MemberInvitationNotificationData> notification) {
        publish(notification, messagingProperties.getMemberInvitationDeletedNotificationType());
    }

    @Override
    public void publishMemberInvitationStatusChangeNotification(MessagingEventDto<MemberInvitationStatusChangeNotificationData> notification) {
        publish(notification, messagingProperties.getMemberInvitationStatusChangeNotificationType());
    }

    @Override
    public void publishMembershipChangeNotification(MessagingEventDto<MembershipChangeNotificationData> notification) {
        publish(notification, messagingProperties.getMembershipChangeNotificationType());
    }

    @Override
    public void publishMembershipRemovalNotification(MessagingEventDto<MembershipRemovalNotificationData> notification) {
        publish(notification, messagingProperties.getMembershipRemovalNotificationType());
    }

    @Override
    public void publishParagraphCreatedNotification(MessagingEventDto<ParagraphCreatedNotificationData> notification) {
        publish(notification, messagingProperties.getParagraphCreatedNotificationType());
    }

    @Override
    public void publishParagraphUpdatedNotification(MessagingEventDto<ParagraphUpdatedNotificationData> notification) {
        publish(notification, messagingProperties.getParagraphUpdatedNotificationType());
    }

    @Override
    public void publishParagraphDeletedNotification(MessagingEventDto<ParagraphDeletedNotificationData> notification) {
        publish(notification, messagingProperties.getParagraphDeletedNotificationType());
    }

    /**
     * Keyed by the notification's own id, which the caller sets to the page id, so all
     * notifications of one page share a key. Map.of rejects a null id with NullPointerException,
     * so an unset id fails before anything is sent.
     */
    private void publish(MessagingEventDto<?> notification, String eventType) {
        log.debug("Publishing {} of institutional page {}", eventType, notification.getId());
        messageProducer.publishEvent(Map.of(notification.getId(), notification), eventType,
                messagingProperties.getSource(), Map.of(Constants.SERVICE_FILTER_KEY, Constants.SERVICE_FILTER_VALUE));
    }
}
