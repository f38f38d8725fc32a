/*
 * Checks how three consumer bases turn an incoming event into handler calls. CloudEventConsumer
 * routes each event to the handler added for its type and reads the data with that handler's
 * TypeReference. Types with no handler are passed over. AbstractResourceSubscriber hands on the
 * message key, the plain data and the type. AbstractSimpleCloudEventConsumer hands on a null
 * payload when the event has no data. Each test records what the handler receives in a list, then
 * checks both contents and order.
 */
package com.brisavio.itserr.messaging;

import static org.assertj.core.api.Assertions.assertThat;

import com.brisavio.itserr.messaging.consumer.AbstractResourceSubscriber;
import com.brisavio.itserr.messaging.consumer.AbstractSimpleCloudEventConsumer;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import io.cloudevents.CloudEvent;
import io.cloudevents.core.builder.CloudEventBuilder;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * How the consumer bases read an event as it comes off the stream.
 */
class ConsumerHandlersTest {

    /**
     * The payload is written to JSON bytes with the library's mapper and built into an event with
     * source "news-bs" and no filter properties. The event is then serialized and read back, so
     * the consumer sees it as it would after a trip through the stream.
     */
    private static CloudEvent received(String key, Object payload, String type) throws Exception {
        return CloudEventUtil.deserialize(CloudEventUtil.serialize(CloudEventUtil.build(
                key, CloudEventUtil.getObjectMapper().writeValueAsBytes(payload), type, "news-bs", Map.of())));
    }

    @Test
    void cloudEventConsumerDispatchesByTypeAndSkipsOthers() throws Exception {
        List<Object> handled = new ArrayList<>();
        CloudEventConsumer consumer = new CloudEventConsumer() {
            {
                addHandler("created", new TypeReference<MessagingEventDto<Map<String, Integer>>>() {},
                        (payload, event) -> handled.add(payload.getAdditionalData().get("n")));
                addHandler("deleted", new TypeReference<String>() {}, (payload, event) -> handled.add(payload));
            }
        };
        consumer.handleMessage(received("k", MessagingEventDto.builder().additionalData(Map.of("n", 7)).build(), "created"));
        consumer.handleMessage(received("k", "gone", "deleted"));
        // No handler is added for "updated", so this call must neither fail nor add anything to
        // the list.
        consumer.handleMessage(received("k", "ignored", "updated"));
        assertThat(handled).containsExactly(7, "gone");
    }

    @Test
    void resourceSubscriberGetsTheMessageKeyAndPlainData() throws Exception {
        List<Object> handled = new ArrayList<>();
        new AbstractResourceSubscriber() {
            @Override
            protected void handleResource(String id, Object data, String type) {
                // The id parameter receives the message key passed to received, here "42".
                handled.addAll(List.of(id, data, type));
            }
        }.handleMessage(received("42", Map.of("status", "approved"), "created"));
        assertThat(handled).containsExactly("42", Map.of("status", "approved"), "created");
    }

    @Test
    void simpleConsumerGetsNullForAnEventWithoutData() throws Exception {
        List<Object> handled = new ArrayList<>();
        new AbstractSimpleCloudEventConsumer<MessagingEventDto<?>>(new TypeReference<>() {}) {
            @Override
            protected void handleEvent(MessagingEventDto<?> payload, CloudEvent event) {
                handled.add(String.valueOf(payload));
            }
        }.handleMessage(CloudEventBuilder.v1().withId("1").withSource(URI.create("s")).withType("t").build());
        assertThat(handled).containsExactly("null");
    }
}
