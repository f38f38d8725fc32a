package com.brisavio.itserr.marketplace.discussion.bs.service;

import java.time.Instant;

/**
 * Service interface for administrative operations.
 * <p>
 * Provides methods to execute maintenance or administrative tasks
 * on the discussion module, such as republishing messages.
 *
 */
public interface AdminService {

    /**
     * Publishes all discussion messages optionally filtered by resource type, visibility, and creation time.
     *
     * @param resourceType  resource type for filtering messages
     * @param visibility    visibility level for filtering messages
     * @param createdAfter  creation timestamp after which messages are to be published
     */
    void publishAllMessages(String resourceType, String visibility, Instant createdAfter);

}
