/*
 * Copies every record of several resource types from their source services into the search service
 * by paging through each source and upserting each record under its id. Each public sync method
 * only builds three lambdas (fetch a page by number, extract an id, upsert one record) and submits
 * the shared paging loop to the executor. The call returns at once, and the work runs on its own
 * virtual thread. Progress and failures appear only in the log, since the submitted future is
 * discarded.
 */
package com.brisavio.itserr.marketplace.search.bs.service.impl;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.catalog.bs.dto.ItemStatus;
import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.client.EventBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.discussion.DiscussionBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.dm.SearchDmClient;
import com.brisavio.itserr.marketplace.search.bs.client.institutionalpage.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.news.NewsBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.userprofile.UserProfileDmClient;
import com.brisavio.itserr.marketplace.search.bs.service.AdminSyncService;

import jakarta.annotation.PreDestroy;

import java.time.Instant;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DefaultAdminSyncService implements AdminSyncService {
    private final SearchDmClient searchDmClient;
    private final UserProfileDmClient userProfileDmClient;
    private final ItemClient catalogBsItemClient;
    private final InstitutionalPageBsClient institutionalPageBsClient;
    private final EventBsClient eventBsClient;
    private final NewsBsClient newsBsClient;
    private final DiscussionBsClient discussionBsClient;
    /**
     * Creates one new virtual thread per submitted task, so several syncs, even of the same type,
     * can run at the same time; close() shuts it down.
     */
    private final ExecutorService executor;

    public DefaultAdminSyncService(SearchDmClient searchDmClient,
                                   UserProfileDmClient userProfileDmClient,
                                   ItemClient catalogBsItemClient,
                                   InstitutionalPageBsClient institutionalPageBsClient,
                                   EventBsClient eventBsClient,
                                   NewsBsClient newsBsClient,
                                   DiscussionBsClient discussionBsClient) {
        this.searchDmClient = searchDmClient;
        this.userProfileDmClient = userProfileDmClient;
        this.catalogBsItemClient = catalogBsItemClient;
        this.institutionalPageBsClient = institutionalPageBsClient;
        this.eventBsClient = eventBsClient;
        this.newsBsClient = newsBsClient;
        this.discussionBsClient = discussionBsClient;
        this.executor = Executors.newVirtualThreadPerTaskExecutor();
    }

    @Override
    public void syncAllUserProfiles(final int batchSize) {
        // User profiles arrive as maps, so the id is read from the "id" key; a record without it
        // throws a NullPointerException, which the loop catches, ending this sync.
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> userProfileDmClient.findAll(pageNumber, batchSize, "id", Sort.Direction.ASC),
                data -> data.get("id").toString(),
                searchDmClient::upsertUserProfile,
                "user profile"
        ));
    }

    @Override
    public void syncAllCatalogItems(final int batchSize) {
        // Only items with status APPROVED are requested, so other catalog items are never upserted
        // by this sync.
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> catalogBsItemClient.getAllItems(
                        pageNumber, batchSize, "id", SortDirection.ASC,
                        null, null, null, null,
                        ItemStatus.APPROVED, null
                ),
                data -> data.getId().toString(),
                searchDmClient::upsertCatalog,
                "catalog"
        ));
    }

    @Override
    public void syncAllInstitutionalPages(final int batchSize) {
        // Only published pages are requested, with the full projection and every association
        // loaded, so each upserted document carries complete page data.
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> institutionalPageBsClient.getAllPublishedInstitutionalPages(
                        InstitutionalPageBsClient.OUTPUT_PROJECTION_FULL, Set.of(InstitutionalPageBsClient.ASSOCIATION_TO_LOAD_ALL),
                        false, pageNumber, batchSize, "id", SortDirection.ASC
                ),
                data -> data.get("id").toString(),
                searchDmClient::upsertInstitutionalPage,
                "institutional page"
        ));
    }

    @Override
    public void syncAllEvents(final int batchSize) {
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> eventBsClient.findAll(Set.of("all"), pageNumber, batchSize, "id", SortDirection.ASC),
                data -> data.getId().toString(),
                searchDmClient::upsertEvent,
                "event"
        ));
    }

    @Override
    public void syncAllNews(final int batchSize) {
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> newsBsClient.findAll(pageNumber, batchSize, "id", Sort.Direction.ASC),
                data -> data.get("id").toString(),
                searchDmClient::upsertNews,
                "news"
        ));
    }

    @Override
    public void syncAllDiscussions(final int batchSize,
                                   final String resourceType,
                                   final Instant createdAfter) {
        // Unlike the other syncs, discussions are paged by createdAt descending and limited to
        // "public" ones; resourceType and createdAfter are passed through unchanged as further
        // filters.
        executor.submit(() -> syncAllResourcesAsync(
                pageNumber -> OutputPageDto.fromPage(discussionBsClient.getDiscussions(
                        pageNumber,
                        batchSize,
                        "createdAt",
                        SortDirection.DESC.name(),
                        "public",
                        false,
                        resourceType,
                        createdAfter
                )),
                data -> data.get("id").toString(),
                searchDmClient::upsertDiscussion,
                "discussion"
        ));
    }

    /**
     * shutdown() accepts no new tasks but lets running syncs finish; a sync call made after this
     * makes submit throw RejectedExecutionException.
     */
    @PreDestroy
    void close() {
        log.info("Shutting down the executor");
        executor.shutdown();
    }

    /**
     * Syncs all resources of the given type, page by page, until all of them are published.
     */
    private <T> void syncAllResourcesAsync(
            Function<Integer, OutputPageDto<T>> resourceDataProvider,
            Function<T, String> idExtractor,
            BiConsumer<String, T> upsertData,
            String indexLabel
    ) {
        // Pages are requested from 0 upward, and fetchedCount sums the records handled so far
        // across all pages.
        int pageNumber = 0;
        long fetchedCount = 0;
        try {
            while (true) {
                OutputPageDto<T> resourceDataPage = resourceDataProvider.apply(pageNumber);
                // An empty page ends the loop even when the reported total has not been reached,
                // so a total that is too high cannot cause endless fetching.
                if (resourceDataPage.getContent().isEmpty()) {
                    break;
                }
                resourceDataPage.getContent().forEach(resourceData -> {
                    String id = idExtractor.apply(resourceData);
                    upsertData.accept(id, resourceData);
                });
                // For example, with batchSize 50 and 120 total records, the loop fetches pages 0,
                // 1 and 2 and sees fetchedCount 50, 100 and 120, stopping on the third page
                // without requesting page 3.
                long totalCount = resourceDataPage.getPage().getTotalElements();
                fetchedCount += resourceDataPage.getContent().size();
                log.info("Published {}/{} {}s", fetchedCount, resourceDataPage.getPage().getTotalElements(), indexLabel);
                // The total is re-read on each page, so if it shrinks during the sync the loop can
                // stop early, and if it grows the loop keeps going.
                if (totalCount <= fetchedCount) {
                    break;
                }
                ++pageNumber;
            }
        } catch (Exception e) {
            // Any exception from fetching, id extraction or an upsert ends the whole sync. Records
            // already upserted stay in the index, and nothing is retried or reported to the
            // caller.
            log.error("Error while syncing all resources for {}: {}", indexLabel, e.getMessage(), e);
        }
    }
}
