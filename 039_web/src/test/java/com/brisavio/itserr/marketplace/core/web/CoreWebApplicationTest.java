/*
 * Boots the test application with MockMvc and sends requests through the full filter chain and the
 * exception handling. It checks that the bearer token is held during the request and cleared after
 * it, that a missing or malformed token gives 401, how each exception kind maps to a status and an
 * error body, that bean and filter validation give 400, and that roles are read per audience from
 * a token set directly.
 */
package com.brisavio.itserr.marketplace.core.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CoreWebApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void bearerFilterHoldsTheTokenForTheRequestAndClearsIt() throws Exception {
        UUID userId = UUID.randomUUID();
        // The token is signed with TestTokens.KEY. /me echoes its subject and preferred_username
        // back.
        mockMvc.perform(get("/me").header("Authorization", "Bearer " + TestTokens.token(userId, "alice", Map.of())))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(userId.toString()))
                .andExpect(jsonPath("$.username").value("alice"));
        // MockMvc runs the request on the test thread, so an empty holder here shows that the
        // filter cleared the token after the request.
        assertThat(JwtTokenHolder.getToken()).isNull();
    }

    @Test
    void noTokenMakesTheOrThrowGettersAnswer401() throws Exception {
        // With no Authorization header, /me's OrThrow getters throw. The answer is 401 with the
        // usual error body.
        mockMvc.perform(get("/me"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.messages").isArray());
    }

    @Test
    void malformedTokenIsRefusedWith401() throws Exception {
        // A value that does not parse as a JWT is refused with 401 rather than a server error.
        mockMvc.perform(get("/me").header("Authorization", "Bearer not-a-jwt"))
                .andExpect(status().isUnauthorized());
    }

    @ParameterizedTest
    @CsvSource({"not-found,404", "duplicate,409", "validation,400", "authentication,401", "authorization,403",
            "execution,500", "business,500", "local,409"})
    void exceptionsGetTheirStatusAndAnErrorBody(String kind, int status) throws Exception {
        mockMvc.perform(get("/throw/" + kind))
                .andExpect(status().is(status))
                .andExpect(jsonPath("$.messages[0]").isNotEmpty())
                .andExpect(jsonPath("$.url").value("http://localhost/throw/" + kind));
    }

    @Test
    void beanValidationFailuresAnswer400() throws Exception {
        // A name of only a space fails @NotBlank.
        mockMvc.perform(post("/bodies").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\" \"}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.messages").isArray());
        // "=nokey" has an empty key, so @ValidQueryFilter refuses it. "a=1,2&b=3" reads as two
        // filters with the default separators.
        mockMvc.perform(get("/items").param("filters", "=nokey"))
                .andExpect(status().isBadRequest());
        mockMvc.perform(get("/items").param("filters", "a=1,2&b=3"))
                .andExpect(status().isOk());
    }

    @Test
    void rolesAreReadPerAudience() {
        // Sets the token directly, with no request. The "pages" audience holds the role ip-m.
        JwtTokenHolder.setToken(TestTokens.token(UUID.randomUUID(), "bob", Map.of("pages", List.of("ip-m"))));
        try {
            assertThat(JwtTokenHolder.getRoles("pages")).containsExactly("ip-m");
            assertThat(JwtTokenHolder.getRoles("other")).isEmpty();
            // TestTokens writes no given_name claim, so the given name comes back empty rather
            // than throwing.
            assertThat(JwtTokenHolder.getGivenName()).isEmpty();
        } finally {
            // Clearing the token in finally keeps it from being seen by other tests on this
            // thread.
            JwtTokenHolder.setToken(null);
        }
    }
}
