/*
 * Holds a hand-entered reference: length-limited text fields, a nested publication and a list of
 * authors. @Valid on those two makes validation descend into them, so a 101-character author first
 * name fails the whole reference.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A reference entered by hand.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputManualReferenceDto {

    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String title;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String journalOrConference;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String url;
    /**
     * volume has no length limit, unlike the other text fields.
     */
    private String volume;
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String pages;
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String paragraph;
    @Valid
    private InputPublicationDto publication;
    @Valid
    private List<InputAuthorDto> authors;
}
