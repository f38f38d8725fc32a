/*
 * Sends one search term to six per-area search services at the same time and merges what they
 * return into a single list. The constructor fixes the services in a list and creates one executor
 * that every call shares. getAutoCompletions and getSearch each turn the services into a list of
 * functions bound to the matching method and pass that list to performOperations.
 * performOperations submits all the functions before it waits on any of them, then appends their
 * results in the list's order. The executor is shut down when the bean is destroyed.
 */
package com.brisavio.itserr.marketplace.search.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.service.CatalogService;
import com.brisavio.itserr.marketplace.search.dm.service.DiscussionService;
import com.brisavio.itserr.marketplace.search.dm.service.EventService;
import com.brisavio.itserr.marketplace.search.dm.service.GlobalSearchService;
import com.brisavio.itserr.marketplace.search.dm.service.InstitutionalPageService;
import com.brisavio.itserr.marketplace.search.dm.service.NewsService;
import com.brisavio.itserr.marketplace.search.dm.service.SearchService;
import com.brisavio.itserr.marketplace.search.dm.service.UserProfileService;

import jakarta.annotation.PreDestroy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation for global search.
 */
@Service
@Slf4j
public class DefaultGlobalSearchService implements GlobalSearchService {

    /**
     * Fixed service order, which decides the order of the categories in the merged output, with
     * catalog results always first and discussion results last.
     */
    private final List<SearchService<?, ?, ?>> searchServices;

    private final ExecutorService executor;

    /**
     * Class Constructor.
     *
     * @param catalogService             Catalog search service implementation
     *                                   to be used for auto-completion and search.
     * @param userProfileService         User profile search service
     *                                   implementation to be used for
     *                                   auto-completion and search.
     * @param institutionalPageService   Institutional page search service
     *                                   implementation to be used for
     *                                   auto-completion and search.
     * @param eventService               Event search service implementation
     *                                   to be used for auto-completion and search.
     * @param newsService                News search service implementation
     *                                   to be used for auto-completion and search.
     * @param discussionService                Discussion search service implementation
     *                                   to be used for auto-completion and search.
     */
    public DefaultGlobalSearchService(final CatalogService catalogService,
                                      final UserProfileService userProfileService,
                                      final InstitutionalPageService institutionalPageService,
                                      final EventService eventService,
                                      final NewsService newsService,
                                      final DiscussionService discussionService) {
        this.searchServices = List.of(
                catalogService,
                userProfileService,
                institutionalPageService,
                eventService,
                newsService,
                discussionService
        );
        // Starts a new virtual thread for each submitted task with no pool limit, so each search
        // call starts one thread per service.
        this.executor = Executors.newVirtualThreadPerTaskExecutor();
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull final String terms) {
        // Spring binds transactions to the calling thread, so the service calls made on executor
        // threads run outside this method's read-only transaction.
        final List<Function<String, List<OutputGlobalSearchAutoCompleteDto>>> operations =
                new ArrayList<>(this.searchServices.size());
        for (SearchService<?, ?, ?> searchService : searchServices) {
            // The method reference binds this service, so the function later calls that service's
            // own getAutoCompletions with the terms.
            operations.add(searchService::getAutoCompletions);
        }
        return performOperations(operations, terms);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public List<OutputGlobalSearchDto> getSearch(@NonNull final String terms) {
        final List<Function<String, List<OutputGlobalSearchDto>>> operations =
                new ArrayList<>(this.searchServices.size());
        for (SearchService<?, ?, ?> searchService : searchServices) {
            operations.add(searchService::getSearch);
        }
        return performOperations(operations, terms);
    }

    @PreDestroy
    void close() {
        // Lets tasks that are already running finish, but rejects new submissions, so a search
        // made after destruction fails in submit.
        this.executor.shutdown();
    }

    /**
     * Generic over the result element type, so auto-completion and full search share the same
     * fan-out and merge logic.
     */
    private <T> List<T> performOperations(final List<Function<String, List<T>>> operations, final String input) {
        final List<T> resultList = new ArrayList<>();
        final List<Future<List<T>>> resultFutures = new ArrayList<>(this.searchServices.size());
        // Every task is submitted before any result is awaited; calling get inside this loop would
        // run the lookups one after another.
        for (final var operation : operations) {
            final var resultFuture = this.executor.submit(() -> operation.apply(input));
            resultFutures.add(resultFuture);
        }
        for (final var resultFuture : resultFutures) {
            try {
                // Waits in submission order, so a slow first service delays the merge but never
                // reorders it: even if profiles finish before the catalog, catalog results still
                // come first.
                resultList.addAll(resultFuture.get());
            } catch (final ExecutionException e) {
                // Unwraps the service's own exception; the first failure in list order aborts the
                // whole call, and the other tasks are not cancelled.
                throw new WP2ExecutionException(e.getCause());
            } catch (final InterruptedException e) {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again for code further up the stack.
                Thread.currentThread().interrupt();
                throw new WP2ExecutionException(e);
            }
        }
        return resultList;
    }
}
