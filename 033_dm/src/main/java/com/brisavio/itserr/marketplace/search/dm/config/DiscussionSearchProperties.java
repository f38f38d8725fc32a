/*
 * Binds search settings under search-dm.discussion; the post-construct init requires search to be
 * bound, since it calls search.init() to cache the field-to-type map.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.discussion")
@Builder
public record DiscussionSearchProperties(SearchProperties search) {
    @PostConstruct
    public void init() {
        search.init();
    }
}
