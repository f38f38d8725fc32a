/*
 * Marks a DTO that exposes a non-null string identifier for its item.
 */
package com.brisavio.itserr.marketplace.news.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import org.springframework.lang.NonNull;

/**
 * Resource detail exposing an item identifier.
 */
public interface ResourceDetail {

    /**
     * This method is kept out of JSON output and the OpenAPI schema.
     */
    @Schema(hidden = true)
    @JsonIgnore
    @Hidden
    @NonNull String getItemId();
}
