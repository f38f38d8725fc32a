/*
 * Represents a pending join request or invitation: the target institutional page, the user
 * concerned, whether that user would join as wp leader, and the accompanying message.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "OutputPendingMemberRequestDto", description = "Output DTO of a join request or invitation")
@Builder
@AllArgsConstructor
public class OutputPendingMemberRequestDto {



    @Schema(description = "The institutional page")
    private OutputInstitutionalPageDto institutionalPage;

    /**
     * Has no Schema annotation, so the OpenAPI docs give this field no description.
     */
    private OutputUserProfileDto user;

    @Schema(description = "Indicate if the user should be added as wp leader", example = "false")
    private Boolean wpLeader;

    @Schema(description = "The invitation message", example = "Please join as a member")
    private String message;



}
