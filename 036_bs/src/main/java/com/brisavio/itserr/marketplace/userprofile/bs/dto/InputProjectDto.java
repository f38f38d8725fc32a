/*
 * Describes a project membership: the project and its root project, each as a UUID plus a display
 * name capped at 255 characters. It also holds a wp string of the same limit and a boxed wpLead
 * flag that may be null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A project (institutional page) a profile belongs to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputProjectDto {

    private UUID projectId;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String displayName;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String wp;
    private UUID rootProjectId;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String rootProjectDisplayName;
    private Boolean wpLead;
}
