/*
 * Holds the security audience bound from the user-communication.dm.security prefix. The audience
 * is marked non-blank for bean validation.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@AllArgsConstructor
@Getter
@ConfigurationProperties(prefix = "user-communication.dm.security")
public class UserCommunicationSecurityProperties {

    @NotBlank
    private String audience;

}
