/*
 * A Feign client for the news-dm service, with its base URL read from news.bs.news-dm.base-url. It
 * mirrors the /news/news routes of NewsApi but returns OutputNewsDto. It takes the same input DTOs
 * that NewsApi accepts.
 */
package com.brisavio.itserr.marketplace.news.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputNewsDto;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "news-dm", url = "${news.bs.news-dm.base-url}")
public interface NewsDmClient {

    /**
     * Every query parameter is required, and pageNumber and pageSize are primitives. A caller must
     * therefore supply concrete values, for example the 0, 10, creationTime and DESC defaults that
     * NewsApi applies.
     */
    @GetMapping(value = "/news/news", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputNewsDto> findAll(@RequestParam(name = "pageNumber") int pageNumber,
                                         @RequestParam(name = "pageSize") int pageSize,
                                         @RequestParam(name = "sort") String orderProperty,
                                         @RequestParam(name = "direction") Sort.Direction direction);

    /**
     * The UUID is written into the path. With Feign's default error decoding, a 404 from news-dm
     * reaches the caller as a FeignException, not as null.
     */
    @GetMapping("/news/news/{id}")
    OutputNewsDto findById(@PathVariable("id") UUID id);

    @PostMapping("/news/news")
    OutputNewsDto createNews(@Valid @RequestBody InputCreateNewsDto inputCreateNewsDto);

    /**
     * The id is sent in the path and the replacement values in the JSON body. The call returns the
     * news as news-dm answers it.
     */
    @PutMapping("/news/news/{id}")
    OutputNewsDto updateNewsById(@PathVariable("id") UUID id, @Valid @RequestBody InputUpdateNewsDto inputUpdateNewsDto);

    /**
     * The method returns nothing. A failing response surfaces only as an exception thrown by the
     * Feign call.
     */
    @DeleteMapping("/news/news/{id}")
    void deleteNewsById(@PathVariable("id") UUID id);
}
