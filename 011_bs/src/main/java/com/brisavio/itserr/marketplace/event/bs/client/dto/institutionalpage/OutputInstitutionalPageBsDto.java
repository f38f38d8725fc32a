package com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An institutional page as the institutional page service answers it (only the read fields).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputInstitutionalPageBsDto {
    private UUID id;
    private String name;
}
