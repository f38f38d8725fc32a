package com.brisavio.itserr.marketplace.search.bs.client.discussion;

import java.time.Instant;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Discussion BS client to fetch discussions.
 */
@FeignClient(name = "discussion-bs", url = "${discussion-bs.base-url}")
public interface DiscussionBsClient {


  /**
   * Fetch paginated discussions.
   */
  @GetMapping("/discussions")
  Page<Map<String, Object>> getDiscussions(
      @RequestParam int pageNumber,
      @RequestParam int pageSize,
      @RequestParam String sort,
      @RequestParam String direction,
      @RequestParam String outputProjection,
      @RequestParam boolean withPublications,
      @RequestParam String associationsToLoad,
      @RequestParam Instant createdAfter
  );
}
