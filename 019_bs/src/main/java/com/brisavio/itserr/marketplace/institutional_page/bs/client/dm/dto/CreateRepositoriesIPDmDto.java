/*
 * Lombok data holder that pairs a repository name with a website string; neither value is
 * validated, so either may be null.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CreateRepositoriesIPDmDto {
    private String repoName;
    private String website;
}
