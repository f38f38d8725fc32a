/*
 * Holds the two tokens read from Zenodo's token answer; other fields, such as token_type, are
 * dropped.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The tokens Zenodo answers for an authorisation code.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputOauthTokenDto {

    /**
     * Maps the snake_case JSON names onto the camelCase fields.
     */
    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

}
