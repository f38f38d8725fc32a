/*
 * Request body for a new workspace folder. hidden is a boxed Boolean, so it may stay null when not
 * set.
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.workspace;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A new workspace folder.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputFolderCreateDto {
    private String name;
    private String description;
    private Boolean hidden;
}
