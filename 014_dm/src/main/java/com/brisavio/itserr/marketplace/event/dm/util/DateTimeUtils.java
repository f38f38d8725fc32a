/*
 * Both methods return the other argument when one is null, null when both are, and the first
 * argument on a tie; for example, min(null, 09:00) is 09:00 and max(10:00, 11:00) is 11:00.
 */
package com.brisavio.itserr.marketplace.event.dm.util;

/**
 * Null-tolerant minimum and maximum of dates and times: a null argument is ignored.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
        throw new UnsupportedOperationException("Utility Class");
    }

    public static <T extends Comparable<? super T>> T min(T first, T second) {
        if (first == null) {
            return second;
        }
        return second == null || first.compareTo(second) <= 0 ? first : second;
    }

    public static <T extends Comparable<? super T>> T max(T first, T second) {
        if (first == null) {
            return second;
        }
        return second == null || first.compareTo(second) >= 0 ? first : second;
    }
}
