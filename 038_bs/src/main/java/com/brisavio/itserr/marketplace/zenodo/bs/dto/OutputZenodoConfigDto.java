package com.brisavio.itserr.marketplace.zenodo.bs.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a client needs to begin the Zenodo OAuth flow.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputZenodoConfigDto {

    private String host;

    private String clientId;

    private List<String> scopes;

}
