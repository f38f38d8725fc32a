package com.brisavio.itserr.marketplace.event.bs.client.dto.workspace;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A public image document of the workspace and its public link.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputPublicImageWSDto {
    private String id;
    private URI publicLink;
}
