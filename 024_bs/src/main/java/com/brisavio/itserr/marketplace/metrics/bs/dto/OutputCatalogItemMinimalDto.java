package com.brisavio.itserr.marketplace.metrics.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A catalog item of the user: its id and title, for the report.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputCatalogItemMinimalDto {
    private String id;
    private String title;
}
