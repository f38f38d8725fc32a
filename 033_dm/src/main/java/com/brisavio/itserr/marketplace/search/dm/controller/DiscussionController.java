/*
 * Exposes the discussion index through DiscussionApi, passing every request straight to
 * DiscussionService and returning what it gives back. Local search is the one endpoint that needs
 * preparation: toPageable folds page number, page size and the sort parameters into a Pageable
 * before the service is called. The controller has no fields besides the service.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.DiscussionApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.DiscussionGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.DiscussionService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The discussion index: documents, search, auto-completion and counts, handed to {@link DiscussionService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class DiscussionController implements DiscussionApi {
    private final DiscussionService discussionService;

    /**
     * Only the request body reaches the service; the id in the path is accepted but not forwarded.
     */
    @Override
    public OutputDiscussionDto upsertDiscussion(String id, InputDiscussionDto dto) {
        return discussionService.upsertDocument(dto);
    }

    @Override
    public OutputDiscussionDto getDiscussion(String id) {
        return discussionService.getDocument(id);
    }

    @Override
    public void deleteDiscussion(String id) {
        discussionService.deleteDocument(id);
    }

    /**
     * Forwards a bulk delete with no argument, so DiscussionService.deleteAll alone decides what
     * is removed.
     */
    @Override
    public void deleteAll() {
        discussionService.deleteAll();
    }

    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return discussionService.getAutoCompletions(terms);
    }

    @Override
    public Page<OutputDiscussionLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return discussionService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    @Override
    public List<OutputDiscussionCountDto> getCount(String terms, String filters, List<DiscussionGroupByField> groupBy) {
        return discussionService.getCount(terms, filters, groupBy);
    }

    /**
     * Paging is zero-based: pageNumber 0 with pageSize 20 covers hits 1 to 20. A negative page or
     * a size of zero makes PageRequest.of throw IllegalArgumentException. The sort separator is
     * looked up on the service's search properties at each call.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                discussionService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
