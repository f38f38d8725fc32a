/*
 * At startup, turns configured bus notifications into stream consumers. Notifications are grouped
 * by stream, and one multiplexing handler is created per distinct stream, with its consumers
 * registered. A JSON handler for each notification is then added to the multiplexer for its
 * stream. The only state passed between steps is the properties bean and the per-stream handler
 * map built during initialization.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.config;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusConsumerProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusDriverProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusNotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.DriversProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationsConfigurationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.JsonNotificationConsumerMessageHandler;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.JsonNotificationConsumerMessageHandlerFactory;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.StreamMultiplexerConsumerMessageHandler;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.StreamMultiplexerConsumerMessageHandlerFactory;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.helper.MessagingHelper;
import com.brisavio.itserr.messaging.autoconfigure.MessagingConsumerProperties;
import com.brisavio.itserr.messaging.autoconfigure.MessagingStreamProperties;
import com.brisavio.itserr.messaging.consumer.MessageConsumer;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.annotation.Configuration;

@Configuration
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Slf4j
public class NotificationConfiguration {
  /**
   * Supplies the drivers.bus.notifications map and the shared bus consumer settings applied to
   * every stream.
   */
  NotificationsConfigurationProperties notificationsConfig;
  MessagingHelper messagingHelper;
  StreamMultiplexerConsumerMessageHandlerFactory streamMultiplexerConsumerMessageHandlerFactory;
  JsonNotificationConsumerMessageHandlerFactory jsonNotificationConsumerMessageHandlerFactory;

  /**
   * Runs once after injection; if no notifications are configured, no handler or consumer is
   * created.
   */
  @PostConstruct
  public void initialize() {
    List<NamedBusNotificationProperties> busNotifications = getBusNotifications();
    if (!busNotifications.isEmpty()) {
      configure(busNotifications);
    }
  }

  @NotNull
  private List<NamedBusNotificationProperties> getBusNotifications() {
    // If any link in the chain is null, the result is an empty list. Each map entry becomes a name
    // and properties pair, so the map key serves as the notification name.
    return Optional.ofNullable(notificationsConfig)
        .map(NotificationsConfigurationProperties::getDrivers)
        .map(DriversProperties::getBus)
        .map(BusDriverProperties::getNotifications)
        .orElseGet(HashMap::new)
        .entrySet()
        .stream()
        .map(e -> new NamedBusNotificationProperties(e.getKey(), e.getValue()))
        .toList();
  }

  private void configure(Collection<NamedBusNotificationProperties> busNotifications) {
    // Collecting into a set removes duplicates, so notifications that share a stream also share
    // one multiplexer and one set of consumers.
    Set<String> streams = busNotifications.stream()
        .map(NamedBusNotificationProperties::properties)
        .map(BusNotificationProperties::getStream)
        .collect(Collectors.toSet());
    // Each distinct stream goes through the single-argument configure. For example, notifications
    // on streams A, A and B build two multiplexers and then receive three JSON handlers.
    Map<String, StreamMultiplexerConsumerMessageHandler> streamHandlerMap = streams.stream()
        .collect(Collectors.toMap(stream -> stream, this::configure));
    // Runs only after the map holds an entry for every stream in the set, so each lookup finds a
    // handler.
    busNotifications.forEach(notification -> configure(streamHandlerMap.get(notification.properties.getStream()), notification));
  }

  private StreamMultiplexerConsumerMessageHandler configure(String stream) {
    log.debug("Configuring listeners for stream: {}", stream);
    StreamMultiplexerConsumerMessageHandler notificationsHandler = streamMultiplexerConsumerMessageHandlerFactory.create(stream);
    // The chain is dereferenced directly here because this path runs only after
    // getBusNotifications returned entries, which means drivers and bus were non-null.
    BusConsumerProperties busConsumerProperties = notificationsConfig.getDrivers().getBus().getConsumer();
    MessagingConsumerProperties consumerProperties = MessagingConsumerProperties.builder()
        .enabled(busConsumerProperties.getMessagingConsumer().enabled())
        .name(busConsumerProperties.getNamePrefix() + stream)
        .handlerBeanName(busConsumerProperties.getMessagingConsumer().handlerBeanName())
        .concurrency(busConsumerProperties.getMessagingConsumer().concurrency())
        .retryAttempts(busConsumerProperties.getMessagingConsumer().retryAttempts())
        .retryBackoffMs(busConsumerProperties.getMessagingConsumer().retryBackoffMs())
        .offsetStrategy(busConsumerProperties.getMessagingConsumer().offsetStrategy())
        .singleActiveConsumer(busConsumerProperties.getMessagingConsumer().singleActiveConsumer())
        .dlq(busConsumerProperties.getMessagingConsumer().dlq())
        .build();
    MessagingStreamProperties streamProperties = MessagingStreamProperties.builder()
        .name(stream)
        .consumer(consumerProperties)
        .build();
    // The multiplexer is keyed by the same handler bean name that was written into the consumer
    // properties above.
    List<MessageConsumer> consumers = messagingHelper.createConsumers(streamProperties,
        Map.of(busConsumerProperties.getMessagingConsumer().handlerBeanName(), notificationsHandler));
    consumers.forEach(messagingHelper::register);
    return notificationsHandler;
  }

  private void configure(StreamMultiplexerConsumerMessageHandler streamHandler, NamedBusNotificationProperties notification) {
    log.debug("Configuring handler for notification: {}", notification.name);
    // The factory receives the notification's name and settings, and the handler it returns is
    // attached to that stream's multiplexer.
    JsonNotificationConsumerMessageHandler notificationHandler = jsonNotificationConsumerMessageHandlerFactory.create(notification.name, notification.properties);
    streamHandler.addHandler(notificationHandler);
  }

  /**
   * Pairs a notification's map key with its settings so both are kept together through the
   * grouping by stream.
   */
  private record NamedBusNotificationProperties(String name, BusNotificationProperties properties) {
  }

}
