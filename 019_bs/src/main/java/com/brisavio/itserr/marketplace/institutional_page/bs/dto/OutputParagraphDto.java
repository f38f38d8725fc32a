/*
 * A paragraph of a page as the API returns it, with the same fields as ParagraphIPDmDto; labels is
 * a plain list of strings.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.util.List;
import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputParagraphDto", description = "Output DTO of a paragraph of the institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputParagraphDto {
    private UUID id;
    private String title;
    private String content;
    private String imageUrl;
    private String resourceUrl;
    private List<String> labels;
}
