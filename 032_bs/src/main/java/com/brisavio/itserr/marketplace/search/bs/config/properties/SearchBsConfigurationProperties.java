/*
 * Binds the settings under the search.bs prefix at startup and validates them, so a blank server
 * URL, a missing test flag or a missing messaging block stops binding.
 */
package com.brisavio.itserr.marketplace.search.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Data
@Validated
@ConfigurationProperties(prefix = "search.bs")
public class SearchBsConfigurationProperties {


    @NotBlank
    private String swaggerApiServerUrl;
    
    @NotNull
    private Boolean failsTestsOnMissingDocker;
    
    /**
     * Valid cascades validation into the nested messaging object's own constraints.
     */
    @NotNull
    @Valid
    private MessagingProperties messaging;

}
