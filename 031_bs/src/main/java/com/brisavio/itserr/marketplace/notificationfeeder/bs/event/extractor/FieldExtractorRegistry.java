package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.PlaceholderConfig;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.exception.FieldExtractionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

/**
 * Registry component responsible for extracting field values from various sources using registered {@link FieldExtractor} implementations.
 * This class provides mechanisms for extracting single values, multiple values, placeholders, and more
 * from objects using a prioritized list of extraction strategies.
 *
 * @see FieldExtractor
 */
@Component
@RequiredArgsConstructor
@Slf4j
public class FieldExtractorRegistry {

    private final List<FieldExtractor> extractors;

    /**
     * Extracts a list of values for the specified field from the given source object.
     * It tries multiple extractors and returns the result from the first successful extractor.
     *
     * @param field  The field to extract.
     * @param source The object to extract the field from.
     * @return The list of extracted values.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when the given field is not supported.
     */
    @NonNull
    public List<String> extract(@NonNull final String field, @NonNull final Object source) {
        // Holds the most recent real failure; "not supported" signals are not recorded here.
        Exception lastException = null;
        for (FieldExtractor extractor : extractors) {
            try {
                // The first extractor that returns wins, even if an earlier one failed with a real
                // error.
                return extractor.extract(field, source);
            } catch (UnsupportedOperationException e) {
                // no-op
            } catch (Exception e) {
                log.error("Error extracting field '{}'", field, e);
                lastException = e;
            }
        }

        // This is reached only when no extractor succeeded. Only the last real error is wrapped;
        // earlier ones appear only in the log.
        if (lastException != null) {
            throw new FieldExtractionException(field, source, lastException);
        }

        // Every extractor declined, so the caller sees the same "not supported" exception type
        // that the extractors use.
        throw new UnsupportedOperationException("No extractor found for field '" + field + "' and given source");
    }

    /**
     * Extracts the first non-null field value from the given source object using the specified field and extractors.
     *
     * @param field  the field to extract.
     * @param source the object from which to extract the field value.
     * @return the extracted field value.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when the given field is not supported.
     */
    @Nullable
    public String extractFirstValue(@NonNull final String field, @NonNull final Object source) {
        // An empty result or an all-null result gives null.
        return extract(field, source).stream()
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }

    /**
     * Extracts a value associated with the provided field key from the given source object
     * and returns it. This method is specifically intended for extracting placeholder values.
     * Internally, it delegates the extraction process to the extract method,
     * which uses the registered field extractors in priority order.
     *
     * If multiple values are returned, they are concatenated into a single string using ', ' delimiter.
     *
     * @param field  The field key used for extracting placeholder value.
     * @param source The object from which the value is to be extracted.
     * @return The extracted placeholder value or null if no value found.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when the given field is not supported.
     */
    public String extractPlaceholderValue(@NonNull final String field, @NonNull final Object source) {
        // Extraction exceptions propagate to the caller, so one bad field aborts the calling
        // placeholder map.
        var values = extract(field, source);
        if (values.isEmpty()) {
            return null;
        } else if (values.size() == 1) {
            // A single value is returned unchanged, with no delimiter added.
            return values.getFirst();
        } else {
            // For example, ["Anna", "Luca"] becomes "Anna, Luca".
            return StringUtils.join(values, ", ");
        }
    }

    /**
     * Extracts placeholder values from the source object based on the given field map.
     * No mapping is applied to the extracted values; see
     * {@link #extractPlaceholdersWithMappings(Map, Object)} for that.
     *
     * @param placeholdersFieldsMap The map of placeholder names to corresponding fields.
     * @param source                The object from which the placeholder values are extracted.
     * @return A map containing placeholder names as keys and their corresponding values.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when a given field is not supported.
     */
    public Map<String, String> extractPlaceholders(@NonNull final Map<String, String> placeholdersFieldsMap,
                                                   @NonNull final Object source) {
        Map<String, String> placeholders = new HashMap<>();

        for (Map.Entry<String, String> entry : placeholdersFieldsMap.entrySet()) {
            String placeholderName = entry.getKey();
            String field = entry.getValue();

            String value = extractPlaceholderValue(field, source);

            // Placeholders with no value are left out of the map rather than stored as null.
            if (value != null) {
                placeholders.put(placeholderName, value);
            }
        }

        return placeholders;
    }

    /**
     * Extracts placeholders from the source object based on the given mapping configurations.
     * For each placeholder, extracts the value using the configured path and applies
     * any configured value mapping to convert technical values (like enums) to user-friendly
     * descriptions.
     *
     * @param placeholderConfigs Map of placeholder names to their configurations
     * @param source             The source object from which to extract values
     * @return Map of placeholder names to their processed values
     */
    public Map<String, String> extractPlaceholdersWithMappings(
            @NonNull final Map<String, PlaceholderConfig> placeholderConfigs,
            @NonNull final Object source) {

        Map<String, String> placeholders = new HashMap<>();

        for (Map.Entry<String, PlaceholderConfig> entry : placeholderConfigs.entrySet()) {
            String placeholderName = entry.getKey();
            PlaceholderConfig config = entry.getValue();

            // Extract the raw value
            String extractedValue = extractPlaceholderValue(config.getPath(), source);

            // Apply mapping if configured
            String mappedValue = config.applyMapping(extractedValue);

            // A null mapping result omits the placeholder, as in extractPlaceholders.
            if (mappedValue != null) {
                placeholders.put(placeholderName, mappedValue);
            }
        }

        return placeholders;
    }

    /**
     * Extracts a set of receivers from the given source object using the specified field and extractors.
     *
     * @param field  the field from which receivers need to be extracted.
     * @param source the object from which to extract the receivers.
     * @return the set of extracted receivers.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when the given field is not supported.
     */
    @NonNull
    public Set<String> extractReceivers(@NonNull final String field, @NonNull final Object source) {
        // Duplicate receivers collapse into one, and the set keeps no order.
        return extract(field, source).stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
    }

    /**
     * Extracts the resource ID from the given source object using the specified field and a list of field extractors.
     *
     * @param field  the field from which the resource ID needs to be extracted.
     * @param source the source object from which to extract the resource ID.
     * @return the extracted resource ID.
     * @throws FieldExtractionException      if an error occurs during the field extraction process.
     * @throws UnsupportedOperationException when the given field is not supported.
     */
    @Nullable
    public String extractResourceId(@NonNull final String field, @NonNull final Object source) {
        return extractFirstValue(field, source);
    }
}
