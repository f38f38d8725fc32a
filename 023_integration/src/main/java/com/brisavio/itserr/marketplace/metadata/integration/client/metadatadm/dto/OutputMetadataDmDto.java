package com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A metadata schema as the metadata data manager sends it; only what validation reads.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputMetadataDmDto {

    private UUID id;

    private String name;

    private List<OutputMetadataFieldDmDto> fields;
}
