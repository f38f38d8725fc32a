/*
 * Reports the result of approving or rejecting a page change, pairing the operation type with the
 * affected page; Lombok supplies accessors, builder and constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(name = "OutputModerationDto", description = "Output DTO of approval or rejection of an institutionalPage")
@AllArgsConstructor
public class OutputModerationDto {

    /**
     * A plain String, so the three allowed values are only documented in the schema and not
     * enforced by this class.
     */
    @Schema(description = "type of operation performed", allowableValues = {"Create", "Update", "Delete"}, example = "Create")
    private String operationType;
    @Schema(description = "Output DTO of an institutionalPage")
    private OutputInstitutionalPageDto institutionalPage;
}
