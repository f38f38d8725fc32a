package com.brisavio.itserr.messaging.autoconfigure;

import lombok.Builder;

/**
 * A producer on a stream, found in the {@code ProducerRegistry} by its name.
 */
@Builder
public record MessagingProducerProperties(String name) {
}
