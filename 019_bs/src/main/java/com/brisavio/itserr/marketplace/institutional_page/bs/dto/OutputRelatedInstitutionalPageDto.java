/*
 * Short form of a parent or child institutional page, returned next to the page being read. Lombok
 * generates the accessors, equals, a builder and both constructors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputRelatedInstitutionalPageDto", description = "Output DTO of a related (parent or child) institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputRelatedInstitutionalPageDto {
    private UUID institutionalPageId;
    private String institutionalPageName;
    private UUID workspaceFolderId;
    private String category;
    /**
     * Boxed rather than primitive, so it stays null wherever the builder does not set it.
     */
    @Schema(description = "Whether the logged user is member of the related institutional page")
    private Boolean isMember;
}
