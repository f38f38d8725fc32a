package com.brisavio.itserr.messaging.autoconfigure;

import lombok.Builder;

/**
 * A stream, created at start when missing, with a producer and/or a consumer on it.
 */
@Builder
public record MessagingStreamProperties(String name, MessagingProducerProperties producer,
                                        MessagingConsumerProperties consumer) {
}
