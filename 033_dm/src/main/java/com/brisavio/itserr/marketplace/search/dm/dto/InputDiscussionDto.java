/*
 * Request body for a discussion upsert. It holds text fields, the discussed resource as type and
 * id strings, the creator object and two instants; undeclared JSON fields are ignored.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A discussion to index, as the discussion service sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InputDiscussionDto {
    /**
     * Validation rejects an id that is null, empty or only whitespace.
     */
    @NotBlank
    private String id;
    private String title;
    private String content;
    private String url;
    private String visibility;
    private String resourceType;
    private String resourceId;
    private DiscussionUserInfoDto userInfoDTO;
    private Instant creationTime;
    private Instant updateTime;
}
