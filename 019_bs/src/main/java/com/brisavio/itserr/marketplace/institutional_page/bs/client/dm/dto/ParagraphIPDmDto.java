/*
 * A stored paragraph as the data manager returns it, identified by its UUID; its fields match
 * OutputParagraphDto one for one.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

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
public class ParagraphIPDmDto {
    private UUID id;
    private String title;
    private String content;
    private String imageUrl;
    private String resourceUrl;
    private List<String> labels;
}
