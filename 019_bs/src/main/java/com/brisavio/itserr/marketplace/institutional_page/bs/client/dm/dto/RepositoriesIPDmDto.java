/*
 * Data carrier for a repository name and website string, with Lombok-generated accessors, equality
 * and builder.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class RepositoriesIPDmDto {
    private String repoName;

    private String website;
}
