/*
 * Declares the one call that trades a Zenodo authorisation code for tokens, posted to the token
 * path under the configured Zenodo host.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo;

import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto.InputOauthTokenRequestDto;
import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto.OutputOauthTokenDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * Client for Zenodo's OAuth token endpoint, which takes its parameters as a form.
 */
@FeignClient(name = "zenodo", url = "${zenodo.bs.host}")
public interface ZenodoClient {

    /**
     * The request object is sent form-encoded, and the JSON answer is read into the token DTO.
     */
    @PostMapping(path = "/oauth/token", consumes = MediaType.APPLICATION_FORM_URLENCODED_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputOauthTokenDto getToken(InputOauthTokenRequestDto request);

}
