/*
 * An expertise as returned, with its endorsements attached.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An area of expertise with its endorsements.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputExpertiseDto {

    private UUID id;
    private UUID labelId;
    private String displayName;
    /**
     * A boxed Integer held apart from the endorsements list, so it can be null even when the list
     * is filled.
     */
    private Integer endorsementCount;
    private List<OutputEndorsementDto> endorsements;
}
