/*
 * The response form of a manual reference. It mirrors the input one field for field but nests
 * output publication and author types and carries no validation constraints.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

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
public class OutputManualReferenceDto {

    private String title;
    private String journalOrConference;
    private String url;
    private String volume;
    private String pages;
    private String paragraph;
    private OutputPublicationDto publication;
    private List<OutputAuthorDto> authors;
}
