/*
 * Institutional page as shown in responses, with the same id and name fields as
 * InputInstitutionalPageDto but no constraints.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "OutputInstitutionalPageDto", description = "DTO for an institutional page linked to an event")
public class OutputInstitutionalPageDto {

    /**
     * The same kind of id that EventApi's removeInstitutionalPageFromAllEvents takes as its path
     * variable.
     */
    @Schema(description = "The id of the institutional page")
    private UUID id;

    @Schema(description = "The name of the institutional page")
    private String name;
}
