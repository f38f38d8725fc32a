package com.brisavio.itserr.messaging.autoconfigure;

import lombok.Builder;

/**
 * One consumer of a stream.
 *
 * @param enabled              false leaves the consumer out
 * @param name                 the name under which the broker keeps the consumer's offset
 * @param handlerBeanName      the {@code ConsumerMessageHandler} the events go to
 * @param concurrency          how many consumers read the stream (each one gets every message)
 * @param retryAttempts        how often a failed event is tried again
 * @param retryBackoffMs       the wait before each new try
 * @param offsetStrategy       where to start without a stored offset (default NEXT)
 * @param singleActiveConsumer one active consumer per name (needs a broker from 3.11)
 * @param dlq                  whether a given-up event goes to the stream {@code <stream>-dlq}
 */
@Builder
public record MessagingConsumerProperties(Boolean enabled, String name, String handlerBeanName, Integer concurrency,
                                          Integer retryAttempts, Long retryBackoffMs, OffsetStrategy offsetStrategy,
                                          Boolean singleActiveConsumer, Boolean dlq) {
}
