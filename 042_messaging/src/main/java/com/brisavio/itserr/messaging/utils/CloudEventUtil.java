package com.brisavio.itserr.messaging.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import io.cloudevents.CloudEvent;
import io.cloudevents.core.builder.CloudEventBuilder;
import io.cloudevents.jackson.JsonFormat;

import java.io.IOException;
import java.net.URI;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.UUID;

/**
 * How events travel on a stream: one structured JSON CloudEvent per message. The message key is
 * the event's subject, the payload its JSON data, and each filter property an extension.
 */
public final class CloudEventUtil {

    public static final String JSON = "application/json";

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private static final JsonFormat FORMAT = new JsonFormat();

    private CloudEventUtil() {
    }

    /**
     * The mapper for event data: Java time as ISO text, unknown properties ignored.
     */
    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    public static CloudEvent build(String key, byte[] data, String type, String source, Map<String, String> filterProperties) {
        CloudEventBuilder builder = CloudEventBuilder.v1()
                .withId(UUID.randomUUID().toString())
                .withSource(URI.create(source))
                .withType(type)
                .withTime(OffsetDateTime.now(ZoneOffset.UTC))
                .withSubject(key)
                .withData(JSON, data);
        if (filterProperties != null) {
            // Extension names may only hold lower-case letters and digits; other keys still travel
            // as message properties.
            filterProperties.forEach((name, value) -> {
                if (name.matches("[a-z0-9]+")) {
                    builder.withExtension(name, value);
                }
            });
        }
        return builder.build();
    }

    public static byte[] serialize(CloudEvent event) {
        return FORMAT.serialize(event);
    }

    public static CloudEvent deserialize(byte[] bytes) {
        return FORMAT.deserialize(bytes);
    }

    /**
     * The message key the producer gave the event.
     */
    public static String getKey(CloudEvent event) {
        return event.getSubject();
    }

    /**
     * Reads the event data as the given type; null when the event has no data.
     */
    public static <T> T readData(CloudEvent event, JavaType type) throws IOException {
        if (event.getData() == null) {
            return null;
        }
        return OBJECT_MAPPER.readValue(event.getData().toBytes(), type);
    }
}
