package com.brisavio.itserr.marketplace.userprofile.bs.dto;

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
