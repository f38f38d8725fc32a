/*
 * Binds the search-dm.profile configuration block to a record and, once constructed, initializes
 * its nested search settings.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Builder
@ConfigurationProperties(prefix = "search-dm.profile")
public record UserProfileSearchProperties(SearchProperties search) {
  @PostConstruct
  public void init() {
    search.init();
  }
}
