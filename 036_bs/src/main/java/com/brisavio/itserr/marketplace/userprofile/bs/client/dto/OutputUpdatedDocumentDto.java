package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The workspace document after its content was replaced.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUpdatedDocumentDto {

    private String id;
    private String name;
    private long size;
}
