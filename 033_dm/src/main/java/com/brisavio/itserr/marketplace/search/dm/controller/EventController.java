/*
 * Serves the event index endpoints of EventApi by delegating each one to EventService, without
 * changing arguments or results. toPageable is the single helper: it builds the Pageable for local
 * search from the raw page and sort parameters plus the separator configured for events.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.EventApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.EventGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.EventService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The event index: documents, search, auto-completion and counts, handed to {@link EventService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class EventController implements EventApi {
    private final EventService eventService;

    /**
     * The path id is dropped here; the service is given the body alone.
     */
    @Override
    public OutputEventDto upsertEvent(String id, InputEventDto dto) {
        return eventService.upsertDocument(dto);
    }

    @Override
    public OutputEventDto getEvent(String id) {
        return eventService.getDocument(id);
    }

    @Override
    public void deleteEvent(String id) {
        eventService.deleteDocument(id);
    }

    @Override
    public void deleteAll() {
        eventService.deleteAll();
    }

    /**
     * Auto-completion takes only the typed terms, with no filters or paging, and returns a plain
     * list.
     */
    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return eventService.getAutoCompletions(terms);
    }

    @Override
    public Page<OutputEventLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return eventService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    /**
     * Each group-by entry is already an EventGroupByField constant by the time it arrives here.
     */
    @Override
    public List<OutputEventCountDto> getCount(String terms, String filters, List<EventGroupByField> groupBy) {
        return eventService.getCount(terms, filters, groupBy);
    }

    /**
     * Builds a PageRequest whose sort comes from SortUtils.buildSort, given the event separator
     * and a null final argument. PageRequest.of rejects a pageNumber below 0 and a pageSize below
     * 1; with pageNumber 3 and pageSize 5, the page begins at offset 15.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                eventService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
