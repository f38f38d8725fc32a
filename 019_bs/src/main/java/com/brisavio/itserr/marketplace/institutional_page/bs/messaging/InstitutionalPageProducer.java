/*
 * Publishes institutional page lifecycle events for creation, update and deletion, each carrying
 * the page's output DTO itself rather than a wrapped notification event.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging;

import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;

public interface InstitutionalPageProducer {
    void publishCreateEvent(OutputInstitutionalPageDto createdEvent);

    void publishUpdateEvent(OutputInstitutionalPageDto updatedEvent);

    void publishDeleteEvent(OutputInstitutionalPageDto deletedEvent);
}
