/*
 * Holds optional search filters for pages (ids, published flag, category, root-level restriction
 * and name text), with Lombok-generated accessors, builder and all-arguments constructor.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.model;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data @Builder
@AllArgsConstructor
public class SearchInstitutionalPageModel {

    private List<UUID> ids;
    private Boolean published;
    private String category;
    private Boolean rootLevelOnly;
    private String searchText;

}
