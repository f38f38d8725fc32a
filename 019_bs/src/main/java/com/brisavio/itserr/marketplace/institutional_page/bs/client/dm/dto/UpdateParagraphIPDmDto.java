/*
 * The new content of a paragraph for the data manager; it has the same fields as
 * CreateParagraphIPDmDto and no id.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UpdateParagraphIPDmDto {
    private String title;
    private String content;
    private String imageUrl;
    private String resourceUrl;
    private List<String> labels;
}
