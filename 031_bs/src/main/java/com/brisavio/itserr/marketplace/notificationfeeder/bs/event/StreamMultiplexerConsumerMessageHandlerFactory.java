/*
 * Creates a multiplexer for a given stream name and gives each one the single shared filter
 * registry; every call returns a new instance with an empty handler set.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.filter.ConsumerHandlerFilterRegistry;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
@Slf4j
public class StreamMultiplexerConsumerMessageHandlerFactory {

    private final ConsumerHandlerFilterRegistry handlersFilterRegistry;

    public @NonNull StreamMultiplexerConsumerMessageHandler create(@NonNull String stream) {
        return new StreamMultiplexerConsumerMessageHandler(stream, this.handlersFilterRegistry);
    }

}
