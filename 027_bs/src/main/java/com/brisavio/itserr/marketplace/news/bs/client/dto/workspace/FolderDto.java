/*
 * A folder's id and name; the id is a plain string, not a UUID.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.workspace;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A workspace folder.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FolderDto {

    private String id;
    private String name;
}
