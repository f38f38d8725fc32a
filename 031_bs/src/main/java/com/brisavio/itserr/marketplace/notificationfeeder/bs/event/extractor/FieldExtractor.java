package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor;

import java.util.List;

import org.springframework.core.Ordered;
import org.springframework.lang.NonNull;

@FunctionalInterface
public interface FieldExtractor {
    /**
     * Spring sorts the injected extractor list by these values, so PRIORITY_ONE is tried before
     * PRIORITY_TWO.
     */
    int PRIORITY_ONE = Ordered.HIGHEST_PRECEDENCE;
    int PRIORITY_TWO = Ordered.HIGHEST_PRECEDENCE + 1;

    /**
     * Extracts the value of the specified field from the provided source object.
     *
     * @param field  The name of the field to extract the value from.
     * @param source The object from which the field value needs to be extracted.
     * @return A list of strings containing the extracted field values.
     * @throws UnsupportedOperationException If the extraction is not supported due to the field format.
     */
    @NonNull
    List<String> extract(@NonNull String field, @NonNull Object source);
}
