/*
 * Binds search settings under search-dm.catalog; after binding, init computes and caches the
 * nested field-to-type map built from the term search fields.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import jakarta.annotation.PostConstruct;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.catalog")
@Builder
public record CatalogSearchProperties( SearchProperties search) {
    @PostConstruct
    public void init() {
        search.init();
    }
}
