/*
 * Holds one page paragraph for API output, field for field like the Paragraph type nested in
 * InstitutionalPage; Lombok supplies accessors, builder and constructors, and Jackson skips
 * unknown JSON properties.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A paragraph of an institutional page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPageParagraphDto {
    private String id;
    private String title;
    private String content;
    private String imageUrl;
    private String resourceUrl;
    private List<String> labels;
}
