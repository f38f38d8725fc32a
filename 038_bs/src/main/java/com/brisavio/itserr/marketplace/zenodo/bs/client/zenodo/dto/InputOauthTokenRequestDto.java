/*
 * Request for an OAuth authorization-code token exchange with Zenodo. The snake_case field names
 * serialize directly as the standard OAuth parameter names.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO for Zenodo OAuth request. All fields are mandatory.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class InputOauthTokenRequestDto {

    @NotBlank
    private String client_id;

    @NotBlank
    private String client_secret;

    @NotBlank
    private String grant_type;

    @NotBlank
    private String code;

    @NotBlank
    private String redirect_uri;

}
