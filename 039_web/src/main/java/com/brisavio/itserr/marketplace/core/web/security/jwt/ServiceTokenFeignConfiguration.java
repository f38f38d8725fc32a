package com.brisavio.itserr.marketplace.core.web.security.jwt;

import feign.RequestInterceptor;

import java.time.Instant;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestClient;

/**
 * Feign configuration of a client that calls as the service itself, off any user request (stream
 * consumers, asynchronous listeners): {@code @FeignClient(configuration = ServiceTokenFeignConfiguration.class)}.
 * Its calls carry a client-credentials token of the sign-in service at
 * {@code core.web.security.service-token.token-uri}, for the client {@code core.web.security.service-token.client-id}
 * (default: spring.application.name), fetched again shortly before it expires. Not a scanned configuration.
 */
public class ServiceTokenFeignConfiguration {

    @Bean
    public RequestInterceptor serviceTokenRequestInterceptor(
            @Value("${core.web.security.service-token.token-uri:http://127.0.0.1:8900/auth/token}") String tokenUri,
            @Value("${core.web.security.service-token.client-id:${spring.application.name}}") String clientId) {
        ServiceToken serviceToken = new ServiceToken(RestClient.create(tokenUri), clientId);
        return template -> {
            template.removeHeader(HttpHeaders.AUTHORIZATION);
            template.header(HttpHeaders.AUTHORIZATION, "Bearer " + serviceToken.get());
        };
    }

    private static final class ServiceToken {

        private final RestClient restClient;
        private final String clientId;
        private String token;
        private Instant expiry = Instant.MIN;

        private ServiceToken(RestClient restClient, String clientId) {
            this.restClient = restClient;
            this.clientId = clientId;
        }

        synchronized String get() {
            if (Instant.now().isAfter(expiry)) {
                LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
                form.add("grant_type", "client_credentials");
                form.add("client_id", clientId);
                Map<?, ?> response = restClient.post().contentType(MediaType.APPLICATION_FORM_URLENCODED)
                        .body(form).retrieve().body(Map.class);
                token = (String) response.get("access_token");
                expiry = Instant.now().plusSeconds(((Number) response.get("expires_in")).longValue() - 60);
            }
            return token;
        }
    }
}
