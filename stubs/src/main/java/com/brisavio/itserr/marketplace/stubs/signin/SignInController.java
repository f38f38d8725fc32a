// Stand-in for the identity provider (sign-in): a plain replacement, not an identity provider.
// It makes an RSA key at start and serves its JWKS, an OAuth2 client-credentials token endpoint
// and a user-token endpoint that mints a signed token for whatever identity and roles it is given,
// so that the services can be called with real, verifiable tokens.
package com.brisavio.itserr.marketplace.stubs.signin;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RestController
@RequestMapping("/auth")
public class SignInController {

    private static final Duration LIFETIME = Duration.ofHours(8);

    private final String issuer;
    private final RSAKey key;
    private final JWSSigner signer;

    public SignInController(@Value("${stubs.signin.issuer}") String issuer) throws JOSEException {
        this.issuer = issuer;
        // The key and its key id are made anew at every start and kept only in memory, so a token
        // minted before a restart no longer verifies against the key set served after it.
        this.key = new RSAKeyGenerator(2048)
                .keyID(UUID.randomUUID().toString())
                .keyUse(KeyUse.SIGNATURE)
                .algorithm(JWSAlgorithm.RS256)
                .generate();
        this.signer = new RSASSASigner(key);
    }

    /** The public key set that the services verify the tokens against. */
    @GetMapping(value = "/jwks", produces = MediaType.APPLICATION_JSON_VALUE)
    public Map<String, Object> jwks() {
        return new JWKSet(key.toPublicJWK()).toJSONObject();
    }

    /**
     * OAuth2 client-credentials grant. The client comes as form fields client_id/client_secret or,
     * as the RabbitMQ client sends it, in an HTTP Basic header. Every client is accepted; the token's
     * sub is a UUID derived from the client id.
     */
    @PostMapping(value = "/token", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<Map<String, Object>> token(
            @RequestParam(name = "grant_type", required = false) String grantType,
            @RequestParam(name = "client_id", required = false) String clientId,
            @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) throws JOSEException {
        if (!"client_credentials".equals(grantType)) {
            return ResponseEntity.badRequest().body(Map.of("error", "unsupported_grant_type"));
        }
        if ((clientId == null || clientId.isBlank()) && authorization != null && authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            // Only the text before the first colon is kept, as the client id, without the
            // form-url-decoding an OAuth2 server applies to it; the secret after the colon is
            // dropped, where such a server would authenticate the client with it.
            clientId = pair.split(":", 2)[0];
        }
        if (clientId == null || clientId.isBlank()) {
            return ResponseEntity.status(401).body(Map.of("error", "invalid_client"));
        }
        JWTClaimsSet.Builder claims = new JWTClaimsSet.Builder()
                .subject(UUID.nameUUIDFromBytes(clientId.getBytes(StandardCharsets.UTF_8)).toString())
                .claim("preferred_username", clientId)
                .claim("azp", clientId);
        return ResponseEntity.ok(Map.of(
                "access_token", sign(claims),
                "token_type", "Bearer",
                "expires_in", LIFETIME.toSeconds()));
    }

    /**
     * Mints a user token and prints it. roles: {@code <audience>:<role1>,<role2>;<audience2>:<role3>},
     * written to resource_access.&lt;audience&gt;.roles, the audiences to aud. No sub: a random one.
     */
    @GetMapping(value = "/user-token", produces = MediaType.TEXT_PLAIN_VALUE)
    public String userToken(@RequestParam(required = false) String sub,
                            @RequestParam(name = "preferred_username", required = false) String preferredUsername,
                            @RequestParam(required = false) String name,
                            @RequestParam(name = "given_name", required = false) String givenName,
                            @RequestParam(name = "family_name", required = false) String familyName,
                            @RequestParam(required = false) String email,
                            @RequestParam(required = false) String roles) throws JOSEException {
        Map<String, Object> resourceAccess = new LinkedHashMap<>();
        if (roles != null) {
            for (String entry : roles.split(";")) {
                String[] audienceAndRoles = entry.split(":", 2);
                if (audienceAndRoles[0].isBlank()) {
                    continue;
                }
                List<String> audienceRoles = audienceAndRoles.length < 2 ? List.of()
                        : Arrays.stream(audienceAndRoles[1].split(",")).map(String::trim).filter(r -> !r.isEmpty()).toList();
                resourceAccess.put(audienceAndRoles[0].trim(), Map.of("roles", audienceRoles));
            }
        }
        JWTClaimsSet.Builder claims = new JWTClaimsSet.Builder()
                .subject(sub == null || sub.isBlank() ? UUID.randomUUID().toString() : sub)
                .claim("preferred_username", preferredUsername)
                .claim("name", name)
                .claim("given_name", givenName)
                .claim("family_name", familyName)
                .claim("email", email);
        if (!resourceAccess.isEmpty()) {
            claims.audience(new ArrayList<>(resourceAccess.keySet())).claim("resource_access", resourceAccess);
        }
        return sign(claims);
    }

    private String sign(JWTClaimsSet.Builder claims) throws JOSEException {
        Instant now = Instant.now();
        claims.issuer(issuer)
                .issueTime(Date.from(now))
                .expirationTime(Date.from(now.plus(LIFETIME)))
                .jwtID(UUID.randomUUID().toString());
        SignedJWT jwt = new SignedJWT(
                new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID()).type(JOSEObjectType.JWT).build(),
                claims.build());
        jwt.sign(signer);
        return jwt.serialize();
    }
}
