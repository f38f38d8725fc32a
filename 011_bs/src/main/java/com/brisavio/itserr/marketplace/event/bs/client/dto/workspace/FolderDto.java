/*
 * Holds the id and name read from a workspace folder answer; ignoreUnknown drops every other JSON
 * field.
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.workspace;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
@JsonIgnoreProperties(ignoreUnknown = true)
public class FolderDto {
    private String id;
    private String name;
}
