package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;


import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A field with the metadata it belongs to, as the metadata data manager sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataFieldExtDmDto {

    private OutputMetadataFieldDmDto field;
    private OutputMetadataMinimalDmDto metadata;
}
