/*
 * Reads news from the News BS, one page at a time, as generic maps; the base URL comes from the
 * news-bs.base-url property.
 */
package com.brisavio.itserr.marketplace.search.bs.client.news;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * News BS client bean to fetch news from.
 */
@FeignClient(name = "news-bs", url = "${news-bs.base-url}")
public interface NewsBsClient {

  /**
   * Pages are requested by number and size, with a sort field and a Sort.Direction that is sent by
   * its enum name, ASC or DESC.
   */
  @GetMapping(value = "/news/news", produces = "application/json")
  OutputPageDto<Map<String, Object>> findAll(
      @RequestParam(name = "pageNumber") int pageNumber,
      @RequestParam(name = "pageSize") int pageSize,
      @RequestParam(name = "sort") String sort,
      @RequestParam(name = "direction") Sort.Direction direction
  );

}
