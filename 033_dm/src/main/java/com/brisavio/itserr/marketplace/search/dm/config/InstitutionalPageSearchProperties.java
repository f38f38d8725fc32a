/*
 * Binds search settings under search-dm.institutional-page; init then builds the nested
 * configuration's field-to-type map from its term search fields.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.institutional-page")
@Builder
public record InstitutionalPageSearchProperties(SearchProperties search) {
    @PostConstruct
    public void init() {
        search.init();
    }
}
