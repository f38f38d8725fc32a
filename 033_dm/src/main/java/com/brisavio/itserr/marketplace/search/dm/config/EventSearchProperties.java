/*
 * Binds search settings under search-dm.event and, once bound, has the nested configuration
 * compute its cached field-to-type map.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.event")
@Builder
public record EventSearchProperties(SearchProperties search) {
    @PostConstruct
    public void init() {
        search.init();
    }
}
