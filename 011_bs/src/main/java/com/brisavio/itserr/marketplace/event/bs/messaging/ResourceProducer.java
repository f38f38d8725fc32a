/*
 * Contract for publishing an event's creation, update and deletion as a resource, taking this
 * module's event DTO directly. Every argument is marked non-null.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging;

import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;

import org.springframework.lang.NonNull;

public interface ResourceProducer {

    void publishCreatedResource(@NonNull OutputEventDto outputEventDto);

    void publishUpdatedResource(@NonNull OutputEventDto outputEventDto);

    void publishDeletedResource(@NonNull OutputEventDto outputEventDto);

}
