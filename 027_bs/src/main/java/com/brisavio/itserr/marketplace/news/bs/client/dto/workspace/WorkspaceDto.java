package com.brisavio.itserr.marketplace.news.bs.client.dto.workspace;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The signed-in user's workspace (its root folder).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WorkspaceDto {

    private String id;
    private String name;
}
