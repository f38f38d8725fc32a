/*
 * Carries one discussion hit out of the search API, field for field like the Discussion document,
 * with DiscussionUserInfoDto in place of Discussion.UserInfo.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An indexed discussion.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputDiscussionDto {
    private String id;
    private String title;
    private String content;
    private String url;
    /**
     * Kept as a plain string, as in the Discussion document; this class does not restrict its
     * values.
     */
    private String visibility;
    private String resourceType;
    private String resourceId;
    private DiscussionUserInfoDto userInfoDTO;
    private Instant creationTime;
    private Instant updateTime;
    private Double score;
}
