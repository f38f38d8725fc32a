/*
 * REST entry point for news. Each NewsApi method logs its call at debug level, hands its arguments
 * unchanged to NewsService and returns the service's result as is. Paging, sorting, creation,
 * update and deletion all happen in the service, and the controller does no checks or mapping of
 * its own.
 */
package com.brisavio.itserr.marketplace.news.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.news.bs.api.NewsApi;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.service.NewsService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Sort;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Validated
@RestController
@RequiredArgsConstructor
public class NewsController implements NewsApi {

    private final NewsService newsService;

    /**
     * Page number, size, sort field and direction reach the service untouched; no defaults or
     * bounds are applied here.
     */
    @Override
    public OutputPageDto<OutputNewsDetailDto> findAll(int pageNumber, int pageSize, String sort, Sort.Direction direction) {
        log.debug("call to NewsController - findAll");
        return newsService.findAll(pageNumber, pageSize, sort, direction);
    }

    @Override
    public OutputNewsDetailDto findById(UUID id) {
        log.debug("call to NewsController - findById {}", id);
        return newsService.findById(id);
    }

    @Override
    public OutputNewsDetailDto createNews(InputCreateNewsDto inputCreateNewsDto) {
        log.debug("call to NewsController - createNews");
        return newsService.create(inputCreateNewsDto);
    }

    /**
     * The path id and the body travel separately, because the update body has no id field.
     */
    @Override
    public OutputNewsDetailDto updateNewsById(UUID id, InputUpdateNewsDto inputUpdateNewsDto) {
        log.debug("call to NewsController - updateNewsById {}", id);
        return newsService.updateById(id, inputUpdateNewsDto);
    }

    /**
     * Returns nothing; a failure can reach the caller only as an exception from the service.
     */
    @Override
    public void deleteNewsById(UUID id) {
        log.debug("call to NewsController - deleteNewsById {}", id);
        newsService.deleteById(id);
    }
}
