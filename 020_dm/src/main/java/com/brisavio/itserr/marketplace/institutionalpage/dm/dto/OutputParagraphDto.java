/*
 * Response shape of a single paragraph, built with the Lombok builder.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputParagraphDto", description = "Output DTO of a paragraph of an institutional page")
public class OutputParagraphDto {

    private UUID id;
    private String title;
    private String content;
    private String imageUrl;
    private String resourceUrl;
    private List<String> labels;
}
