/*
 * Binds search settings under search-dm.news and computes the nested field-to-type map at startup
 * through search.init().
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.news")
@Builder
public record NewsSearchProperties(SearchProperties search) {
    @PostConstruct
    public void init() {
        search.init();
    }
}
