/*
 * Maps each NewsApi operation onto one NewsService call, adding only a debug log and, for create,
 * update and delete, the caller's id. The reads and removeInstitutionalPageFromAllNews pass no
 * caller id to the service. findAll builds the Spring Data page request from its four parameters
 * before delegating.
 */
package com.brisavio.itserr.marketplace.news.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.news.dm.api.NewsApi;
import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.news.dm.service.NewsService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RestController;

/**
 * Changes are made in the name of the caller: the user id of the bearer token.
 */
@Slf4j
@Validated
@RestController
@RequiredArgsConstructor
public class NewsController implements NewsApi {

    private final NewsService newsService;

    @Override
    public Page<OutputNewsDto> findAll(int pageNumber, int pageSize, String sort, Sort.Direction direction) {
        log.debug("call to NewsController - findAll");
        // PageRequest.of rejects a negative page number or a page size below 1 with
        // IllegalArgumentException, before the service is reached.
        return newsService.findAll(PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public OutputNewsDto findById(UUID id) {
        log.debug("call to NewsController - findById {}", id);
        return newsService.findById(id);
    }

    @Override
    public OutputNewsDto createNews(InputCreateNewsDto request) {
        log.debug("call to NewsController - createNews");
        // The caller's id is fetched before the service call and passed as its first argument,
        // ahead of the request.
        return newsService.create(JwtTokenHolder.getUserIdOrThrow(), request);
    }

    @Override
    public OutputNewsDto updateNewsById(UUID id, InputUpdateNewsDto request) {
        log.debug("call to NewsController - updateNewsById {}", id);
        return newsService.updateById(JwtTokenHolder.getUserIdOrThrow(), id, request);
    }

    @Override
    public void deleteNewsById(UUID id) {
        log.debug("call to NewsController - deleteNewsById {}", id);
        newsService.deleteById(JwtTokenHolder.getUserIdOrThrow(), id);
    }

    @Override
    public void removeInstitutionalPageFromAllNews(UUID institutionalPageId) {
        log.debug("call to NewsController - removeInstitutionalPageFromAllNews {}", institutionalPageId);
        // No caller id is passed here, unlike the other writes.
        newsService.removeInstitutionalPageFromAllNews(institutionalPageId);
    }
}
