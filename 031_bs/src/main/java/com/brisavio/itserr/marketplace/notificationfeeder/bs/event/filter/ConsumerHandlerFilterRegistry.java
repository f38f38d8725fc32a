/*
 * Lets a handler take an event only when every registered ConsumerHandlerFilter accepts the pair.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.filter;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.NotificationConsumerMessageHandler;

import io.cloudevents.CloudEvent;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * A handler takes an event when every filter lets it through.
 */
@Component
@RequiredArgsConstructor
public class ConsumerHandlerFilterRegistry {

    /**
     * Spring injects every ConsumerHandlerFilter bean here.
     */
    private final List<ConsumerHandlerFilter> filters;

    public boolean supports(@NonNull NotificationConsumerMessageHandler consumerHandler, @NonNull CloudEvent event) {
        // allMatch stops at the first refusal, and with no filters registered it returns true, so
        // every event is taken.
        return filters.stream().allMatch(filter -> filter.supports(consumerHandler, event));
    }
}
