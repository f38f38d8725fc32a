package com.brisavio.itserr.marketplace.discussion.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionApplicationEvent;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.discussion.bs.service.AdminService;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;

import jakarta.annotation.PreDestroy;

import java.time.Instant;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Default implementation of the {@link AdminService} interface.
 * <p>
 * Provides administrative operations for the discussion module,
 * including republishing discussion messages.
 * Uses paginated fetching with fixed page size of 50 items.
 *
 * <h2>Republishing Logic</h2>
 * <ul>
 *   <li>Fetches discussions with pagination (50 items per page)</li>
 *   <li>Publishes {@link com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionApplicationEvent}
 *       for each discussion using the {@link MessagingEventType#UPDATED}</li>
 *   <li>Supports optional filtering by resource type, visibility and creation time</li>
 * </ul>
 */
@Service
@Slf4j
public class DefaultAdminService implements AdminService {

    private final DiscussionService discussionService;
    private final ApplicationEventPublisher applicationEventPublisher;

    private final ExecutorService executor;

    /**
     * Constructs the admin service with required dependencies.
     *
     * @param discussionService      service for discussion operations
     * @param applicationEventPublisher publisher for internal application events
     */
    public DefaultAdminService(DiscussionService discussionService, ApplicationEventPublisher applicationEventPublisher) {
        this.discussionService = discussionService;
        this.applicationEventPublisher = applicationEventPublisher;
        // Each submitted task gets its own virtual thread, so concurrent republish requests never
        // wait behind one another.
        this.executor = Executors.newVirtualThreadPerTaskExecutor();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Runs in the background: fetches all discussions, without threads, in pages of 50 items,
     * optionally filtered by {@code resourceType}, {@code visibility} and {@code createdAfter}.
     * For each discussion, publishes a {@link com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionApplicationEvent}
     * with {@link MessagingEventType#UPDATED}.
     *
     * @param resourceType optional filter on resource type
     */
    @Override

    public void publishAllMessages(String resourceType, String visibility, Instant createdAfter) {
        // Returns at once. The Future from submit is not kept, so the caller sees neither
        // completion nor errors: a failed run is logged.
        executor.submit(() -> {
            try {
                publishAllMessagesAsync(resourceType, visibility, createdAfter);
            } catch (RuntimeException e) {
                log.error("Republishing discussion messages failed", e);
            }
        });
    }

    @PreDestroy
    void close() {
        // After shutdown no new tasks are accepted, but republish runs already started are allowed
        // to continue.
        executor.shutdown();
    }

    private void publishAllMessagesAsync(String resourceType, String visibility, Instant createdAfter) {

        int page = 0;
        int pageSize = 50;
        long totalElements = 0;
        long elementsProcessed = 0;
        Page<DiscussionDTO> pageOfDiscussionDTO;
        // Sorting by id ascending keeps page boundaries stable across requests. Passing false
        // leaves out the threads, and resourceType is passed as the resourceType filter.
        do {
            // fetch discussions with pagination (fixed size 50)
            pageOfDiscussionDTO = discussionService.getDiscussions(page, pageSize,
                    "id", SortDirection.ASC.name(), visibility, false, resourceType, createdAfter);
            // An empty page ends the loop even if totalElements still reports more. This way a
            // shrinking result set cannot loop forever.
            if (pageOfDiscussionDTO.getContent().isEmpty()) {
                break;
            }
            // for each discussion, publish a DiscussionApplicationEvent with UPDATED event type
            pageOfDiscussionDTO.getContent().forEach(discussionDTO
                    -> applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(discussionDTO, MessagingEventType.UPDATED)));
            // totalElements is refreshed on every page, and the loop ends once the processed count
            // reaches it. Example: 120 discussions arrive as pages of 50, 50 and 20, ending at
            // 120/120.
            totalElements = pageOfDiscussionDTO.getTotalElements();
            elementsProcessed += pageOfDiscussionDTO.getContent().size();
            log.info("Published {}/{} discussions", elementsProcessed, pageOfDiscussionDTO.getTotalElements());
            page++;
        } while (totalElements > elementsProcessed);

    }
}
