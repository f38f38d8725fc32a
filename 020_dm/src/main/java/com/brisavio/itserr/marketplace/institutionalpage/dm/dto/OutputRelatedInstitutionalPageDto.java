/*
 * Carries one parent or child node of an institutional page to API clients. Lombok generates the
 * accessors, equality, toString, a builder and an all-fields constructor, and the Schema
 * annotations feed the OpenAPI description.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing a related institutional page node (parent or child) with its membership status.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(
    name = "OutputRelatedInstitutionalPageDto",
    description = "Output DTO of a related node (parent/child) of institutional page")
public class OutputRelatedInstitutionalPageDto {

    @Schema(
        description = "ID of the related institutional page",
        example = "11111111-aaaa-0000-0000-000000000000")
    private UUID institutionalPageId;

    @Schema(
        description = "Name of the related institutional page",
        example = "WP3 T-Res")
    private String institutionalPageName;

    @Schema(
        description = "ID of the related workspace folder",
        example = "22222222-aaaa-0000-0000-000000000000")
    private UUID workspaceFolderId;

    /**
     * The category is a plain String, so the tool/project restriction is only documented in the
     * schema and not enforced by this class.
     */
    @Schema(
        description = "The category of the institutional page",
        allowableValues = { "tool", "project" },
        example = "project")
    private String category;

    /**
     * This is a boxed Boolean, so it stays null, not false, when the builder never sets it; Lombok
     * names its accessors getIsMember and setIsMember.
     */
    @Schema(
        description = "Indicates whether the logged user is member of the related institutional page",
        example = "true")
    private Boolean isMember;
}
