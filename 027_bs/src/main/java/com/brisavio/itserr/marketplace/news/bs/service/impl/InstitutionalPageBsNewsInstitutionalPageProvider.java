/*
 * Turns a DetailRequest into a search of published institutional pages. The request's page number,
 * size, sort and direction are passed through unchanged, and its resource ids become the search
 * body. Each page that comes back is reduced to its id and name. Errors from the client are not
 * caught here and reach the caller.
 */
package com.brisavio.itserr.marketplace.news.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.news.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.news.bs.client.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage.OutputProjectionInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.service.NewsInstitutionalPageProvider;

import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Page names from the published pages of institutional-page-bs, in their summary form without
 * associations or publications. No ids ask for nothing: institutional-page-bs refuses an empty
 * search.
 */
@Component
@RequiredArgsConstructor
public class InstitutionalPageBsNewsInstitutionalPageProvider implements NewsInstitutionalPageProvider {

    private final InstitutionalPageBsClient institutionalPageBsClient;

    @Override
    @NonNull
    public OutputPageDto<OutputNewsInstitutionalPageDto> getDetails(@NonNull DetailRequest detailRequest) {
        // With no ids the answer is an empty page of size 0, made locally without any remote call.
        if (detailRequest.getResourceIds().isEmpty()) {
            return OutputPageDto.emptyWithPageSize(0);
        }
        // The same paging values size the remote search, so the caller decides how many pages come
        // back in one answer.
        PageRequestDto page = detailRequest.getPageRequestDto();
        // Each mapped OutputNewsInstitutionalPageDto keeps only the id and name; any other field
        // of the summary is dropped.
        return institutionalPageBsClient.searchPublishedInstitutionalPages(OutputProjectionInstitutionalPageDto.SUMMARY,
                        Set.of(InstitutionalPageBsClient.ASSOCIATION_TO_LOAD_NONE), false,
                        page.getPageNumber(), page.getPageSize(), page.getSort(), page.getDirection(),
                        new InputSearchPublishedInstitutionalPageDto(detailRequest.getResourceIds()))
                .map(institutionalPage -> OutputNewsInstitutionalPageDto.builder()
                        .id(institutionalPage.getId())
                        .name(institutionalPage.getName())
                        .build());
    }
}
