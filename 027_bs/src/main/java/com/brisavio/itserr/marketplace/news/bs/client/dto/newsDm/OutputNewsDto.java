/*
 * A news as news-dm answers it, with references left unresolved. The creator is a bare id,
 * registered authors are id strings and unregistered authors are records. OutputNewsDetailDto
 * holds the resolved form.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A news as news-dm answers it; its lists are never null.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputNewsDto {

    private UUID id;
    private String title;
    private String newsType;
    private String content;
    private List<String> tags;
    private OutputImageDto image;
    private UUID creatorId;
    private List<String> registeredAuthorIds;
    private List<OutputAuthorDto> unRegisteredAuthors;
    private List<OutputInstitutionalPageDto> institutionalPages;
    private Instant creationTime;
    private Instant updateTime;
}
