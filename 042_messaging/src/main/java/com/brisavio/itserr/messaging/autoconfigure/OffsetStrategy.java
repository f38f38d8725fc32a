package com.brisavio.itserr.messaging.autoconfigure;

/**
 * Where a consumer without a stored offset starts reading: the stream's first message, its last
 * chunk, or the next message to come.
 */
public enum OffsetStrategy {
    FIRST, LAST, NEXT
}
