/*
 * Binds the nested search settings under the search-dm.default prefix, with a builder for building
 * them by hand.
 */
package com.brisavio.itserr.marketplace.search.dm.config;

import lombok.Builder;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "search-dm.default")
@Builder
public record DefaultSearchProperties(SearchProperties search) {
}
