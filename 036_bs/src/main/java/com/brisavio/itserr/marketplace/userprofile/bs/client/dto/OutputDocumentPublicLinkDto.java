package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The public link of a workspace document.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputDocumentPublicLinkDto {

    private URI publicLink;
}
