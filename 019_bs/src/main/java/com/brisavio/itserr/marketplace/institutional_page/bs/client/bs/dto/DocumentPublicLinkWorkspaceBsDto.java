/*
 * The public link of a workspace document; binding fails when the JSON value is not a valid URI.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The public link of a workspace document. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentPublicLinkWorkspaceBsDto {
    private URI publicLink;
}
