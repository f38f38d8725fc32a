/*
 * Writes documents to and removes them from the search DM service over HTTP. It offers one PUT and
 * one DELETE per resource type, addressed by /{type}/{id}. The base URL comes from the
 * search-dm.base-url property. Document bodies are typed as Object, so maps fetched from source
 * services can be serialized to JSON as they are.
 */
package com.brisavio.itserr.marketplace.search.bs.client.dm;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Search DM client to persist documents.
 */
@FeignClient(name = "search-dm", url = "${search-dm.base-url}")
public interface SearchDmClient {


  /**
   * The id travels only in the path, separately from the document sent as the JSON request body.
   */
  @PutMapping("/catalog/{id}")
  void upsertCatalog(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  /**
   * The DELETE request needs only the id; no body is sent.
   */
  @DeleteMapping("/catalog/{id}")
  void deleteCatalog(
      @PathVariable("id") final String id
  );

  @PutMapping("/profile/{id}")
  void upsertUserProfile(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  @DeleteMapping("/profile/{id}")
  void deleteUserProfile(
      @PathVariable("id") final String id
  );

  @PutMapping("/institutional-page/{id}")
  void upsertInstitutionalPage(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  @DeleteMapping("/institutional-page/{id}")
  void deleteInstitutionalPage(
      @PathVariable("id") final String id
  );

  @PutMapping("/event/{id}")
  void upsertEvent(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  @DeleteMapping("/event/{id}")
  void deleteEvent(
      @PathVariable("id") final String id
  );

  @PutMapping("/news/{id}")
  void upsertNews(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  @DeleteMapping("/news/{id}")
  void deleteNews(
      @PathVariable("id") final String id
  );

  @PutMapping("/discussion/{id}")
  void upsertDiscussion(
      @PathVariable("id") final String id,
      @RequestBody final Object document
  );

  @DeleteMapping("/discussion/{id}")
  void deleteDiscussion(
      @PathVariable("id") final String id
  );
}
