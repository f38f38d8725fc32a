/*
 * Response shape of one institutional page of a news item; NewsMapperImpl.toDto builds one per
 * stored InstitutionalPage through the all-args constructor, id first and name second, in list
 * order.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputInstitutionalPageDto", description = "DTO representing an institutional page linked to a news in responses")
public class OutputInstitutionalPageDto {

    @Schema(description = "ID of the institutional page", example = "11111111-aaaa-0000-0000-000000000000")
    private UUID id;

    @Schema(description = "The name of the institutional page", example = "Criterion")
    private String name;
}
