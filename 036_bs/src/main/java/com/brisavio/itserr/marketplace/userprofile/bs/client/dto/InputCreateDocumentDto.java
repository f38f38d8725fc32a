package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A new document in a workspace folder.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputCreateDocumentDto {

    private String name;
    private String description;
}
