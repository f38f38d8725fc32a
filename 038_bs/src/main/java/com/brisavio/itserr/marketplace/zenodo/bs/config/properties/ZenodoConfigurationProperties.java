package com.brisavio.itserr.marketplace.zenodo.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * The Zenodo site (its OAuth token endpoint lies under the host) and this service's OAuth client
 * there.
 */
@Data
@Validated
@ConfigurationProperties(prefix = "zenodo.bs")
public class ZenodoConfigurationProperties {

    @NotBlank
    private String host;

    @NotNull @Valid private Oauth oauth;

    @Data
    public static class Oauth {
        @NotBlank private String clientId;
        @NotBlank private String clientSecret;
        private List<String> scopes;
    }
}
