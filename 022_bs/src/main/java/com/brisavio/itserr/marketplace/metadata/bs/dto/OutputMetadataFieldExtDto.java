package com.brisavio.itserr.marketplace.metadata.bs.dto;


import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A field with the metadata it belongs to.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataFieldExtDto {

    private OutputMetadataFieldDto field;
    private OutputMetadataMinimalDto metadata;
}
