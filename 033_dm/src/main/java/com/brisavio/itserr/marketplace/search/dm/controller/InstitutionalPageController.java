/*
 * Routes the institutional page endpoints declared by InstitutionalPageApi to
 * InstitutionalPageService, one call per endpoint, and returns results as they come. Local search
 * is the only method that reshapes its input. There, toPageable turns pageNumber, pageSize, sort,
 * direction and multiSort into a Pageable, reading the sort separator from the service's search
 * properties. Nothing is cached between requests.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.InstitutionalPageApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.enums.InstitutionalPageGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.InstitutionalPageService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The institutional page index: documents, search, auto-completion and counts, handed to {@link InstitutionalPageService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class InstitutionalPageController implements InstitutionalPageApi {
    private final InstitutionalPageService institutionalPageService;

    /**
     * The id from the path goes unused; the service sees only the body.
     */
    @Override
    public OutputInstitutionalPageDto upsertInstitutionalPage(String id, InputInstitutionalPageDto dto) {
        return institutionalPageService.upsertDocument(dto);
    }

    @Override
    public OutputInstitutionalPageDto getInstitutionalPage(String id) {
        return institutionalPageService.getDocument(id);
    }

    @Override
    public void deleteInstitutionalPage(String id) {
        institutionalPageService.deleteDocument(id);
    }

    @Override
    public void deleteAll() {
        institutionalPageService.deleteAll();
    }

    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return institutionalPageService.getAutoCompletions(terms);
    }

    /**
     * Terms and filters pass through as raw strings, unparsed by this controller.
     */
    @Override
    public Page<OutputInstitutionalPageLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return institutionalPageService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    /**
     * The count rows the service produces for the given group-by fields are returned without being
     * reshaped here.
     */
    @Override
    public List<OutputInstitutionalPageCountDto> getCount(String terms, String filters, List<InstitutionalPageGroupByField> groupBy) {
        return institutionalPageService.getCount(terms, filters, groupBy);
    }

    /**
     * For pageNumber 1 and pageSize 25, the request covers hits 26 to 50, since PageRequest counts
     * pages from zero. A negative page or a size under 1 makes PageRequest.of throw
     * IllegalArgumentException. The multiSort string and the separator go to SortUtils.buildSort
     * together, with null as its last argument.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                institutionalPageService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
