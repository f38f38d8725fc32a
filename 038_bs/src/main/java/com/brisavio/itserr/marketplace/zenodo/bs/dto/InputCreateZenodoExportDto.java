package com.brisavio.itserr.marketplace.zenodo.bs.dto;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An export request: the item to export and the Zenodo authorisation the user was given.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputCreateZenodoExportDto {

    private SourceDto source;

    private ZenodoDto zenodo;

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SourceDto {
        /** The catalog item id (a UUID). */
        private String id;
        private String type;
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ZenodoDto {
        /** The authorisation code Zenodo gave the user. */
        private String authCode;
        /** The redirect URI of the authorisation request that gave the code. */
        private URI redirectUri;
    }

}
