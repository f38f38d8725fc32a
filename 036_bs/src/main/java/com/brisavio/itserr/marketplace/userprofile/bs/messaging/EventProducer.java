/*
 * Publishes messaging events for user profiles, one method per event kind, most of them lining up
 * with a MessagingEventType constant. Each method accepts an event with any additional-data type,
 * and the NonNull annotation marks null events as not allowed.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.lang.NonNull;

public interface EventProducer {

  void publishCreateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishUpdateEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishDeleteEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishUpdateCVEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishUpdateImageEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishUpdateLanguageEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishInterestsEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  /**
   * A separate kind from publishInterestsEvent, with no MessagingEventType constant of its own.
   */
  void publishCatalogInterestsEvent(@NonNull MessagingEventDto<?> messagingEventDto);

  void publishEndorsementEvent(@NonNull MessagingEventDto<?> messagingEventDto);

}
