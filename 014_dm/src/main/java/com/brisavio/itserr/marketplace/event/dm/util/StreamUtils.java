package com.brisavio.itserr.marketplace.event.dm.util;

import java.util.Collection;
import java.util.stream.Stream;

/**
 * Streams over collections that may be null.
 */
public final class StreamUtils {

    private StreamUtils() {
        throw new UnsupportedOperationException("Utility Class");
    }

    /** A stream of the collection's elements, or an empty stream for null. */
    public static <T> Stream<T> safeStream(Collection<T> collection) {
        return collection == null ? Stream.empty() : collection.stream();
    }
}
