/*
 * Connects each NewsApi endpoint to the matching NewsService method, passing arguments through and
 * returning results untouched. The page and sort parameters of local search are the one input
 * converted here. toPageable handles that, using the news search properties for the sort field
 * separator.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.NewsApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.NewsGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.NewsService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The news index: documents, search, auto-completion and counts, handed to {@link NewsService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class NewsController implements NewsApi {
    private final NewsService newsService;

    /**
     * Writes using the body only; the path id is not handed to the service.
     */
    @Override
    public OutputNewsDto upsertNews(String id, InputNewsDto dto) {
        return newsService.upsertDocument(dto);
    }

    @Override
    public OutputNewsDto getNews(String id) {
        return newsService.getDocument(id);
    }

    @Override
    public void deleteNews(String id) {
        newsService.deleteDocument(id);
    }

    /**
     * Takes no argument, so nothing here narrows which documents the service removes.
     */
    @Override
    public void deleteAll() {
        newsService.deleteAll();
    }

    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return newsService.getAutoCompletions(terms);
    }

    @Override
    public Page<OutputNewsLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return newsService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    /**
     * Terms, filters and group-by fields go to the service as received.
     */
    @Override
    public List<OutputNewsCountDto> getCount(String terms, String filters, List<NewsGroupByField> groupBy) {
        return newsService.getCount(terms, filters, groupBy);
    }

    /**
     * Page numbers are zero-based: pageNumber 4 with pageSize 10 yields offset 40. PageRequest.of
     * throws IllegalArgumentException for a negative page or a page size under 1, before the
     * service is reached.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                newsService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
