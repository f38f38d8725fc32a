/*
 * Shared harness for the integration tests. Before each test every live and archived table is
 * emptied, so row counts checked later see only that test's own data. Each call builds a fresh
 * signed token for the given user and roles, sends the request through MockMvc, asserts the status
 * and parses the body. The helpers below make page input and take pages through common steps. The
 * three user ids are created once per run and shared by all subclasses, and roles come only from
 * what each call passes.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Base of the tests: the whole application on the test database, called through MockMvc with
 * tokens whose roles sit in resource_access.institutional-page-dm.roles.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class InstitutionalPageDmTest {

    static final String PAGES = "/institutional-page/institutional-pages";
    static final UUID LEADER = UUID.randomUUID();
    static final UUID OTHER = UUID.randomUUID();
    /**
     * Gets moderator or delete rights only through the ip-m or ip-d roles passed to call.
     */
    static final UUID MODERATOR = UUID.randomUUID();

    @Autowired
    MockMvc mockMvc;

    @Autowired
    ObjectMapper objectMapper;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @BeforeEach
    void cleanDatabase() {
        jdbcTemplate.execute("truncate institutional_page, institutional_page_member, paragraph, member_request, "
                + "archived_institutional_page, archived_institutional_page_member, archived_paragraph, archived_member_request");
    }

    /**
     * The subject carries the user id and the preferred username is derived from it; with no roles
     * the roles list is empty, which is how leaders and outsiders call.
     */
    static String token(UUID userId, String... roles) throws Exception {
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .subject(userId.toString())
                .claim("preferred_username", "user-" + userId)
                .claim("resource_access", Map.of("institutional-page-dm", Map.of("roles", List.of(roles))))
                .build();
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claims);
        // MACSigner throws on a secret shorter than 256 bits for HS256, hence the length; the
        // application under test has to check tokens with this same secret.
        jwt.sign(new MACSigner("a-test-secret-of-at-least-thirty-two-bytes"));
        return jwt.serialize();
    }

    /**
     * Calls the API as the user with the roles, checks the status and returns the JSON body.
     */
    JsonNode call(HttpMethod method, String path, UUID userId, Object body, int expectedStatus, String... roles) throws Exception {
        MockHttpServletRequestBuilder builder = request(method, path)
                .header("Authorization", "Bearer " + token(userId, roles));
        // Without a body no content type is sent, as for GET, DELETE and the bodiless PUT actions.
        if (body != null) {
            builder.contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
        }
        // A status mismatch fails the test here, before the body is read.
        String response = mockMvc.perform(builder)
                .andExpect(status().is(expectedStatus))
                .andReturn().getResponse().getContentAsString();
        // An empty body, such as a 204 reply, gives null, so callers must not read fields from it.
        return response.isEmpty() ? null : objectMapper.readTree(response);
    }

    static Map<String, Object> pageInput(String name, UUID parentId) {
        // Copied into a HashMap because Map.of is immutable and rejects null values: the parent is
        // put only when given, and tests may change entries such as published.
        Map<String, Object> input = new java.util.HashMap<>(Map.of(
                "name", name,
                "workspaceFolderId", UUID.randomUUID(),
                "published", true,
                "category", "project",
                "abstractContent", "About " + name,
                "copyright", Map.of("text", "CC", "year", 2024),
                "paragraphs", List.of(paragraph("first"), paragraph("second")),
                "tags", List.of("tag")));
        if (parentId != null) {
            input.put("parentInstitutionalPageId", parentId);
        }
        return input;
    }

    static Map<String, Object> paragraph(String title) {
        return Map.of("title", title, "content", "Text of " + title, "labels", List.of("label"));
    }

    /**
     * No workspace folder, published flag or tags, and a single paragraph titled only, so tests
     * can see the two paragraphs from creation replaced.
     */
    static Map<String, Object> updateInput(String name) {
        return Map.of("name", name, "category", "tool", "abstractContent", "Changed",
                "copyright", Map.of("text", "CC", "year", 2025), "paragraphs", List.of(paragraph("only")));
    }

    /**
     * Expects 201 and returns the created page as JSON.
     */
    JsonNode createPage(UUID userId, String name, UUID parentId) throws Exception {
        return call(HttpMethod.POST, PAGES, userId, pageInput(name, parentId), 201);
    }

    UUID id(JsonNode page) {
        return UUID.fromString(page.get("id").asText());
    }

    /**
     * Creates a page and takes it through moderation to approved.
     */
    UUID approvedPage(String name) throws Exception {
        // Order matters: only a page requested for moderation can be decided, and the decision
        // needs the ip-m role. Each step asserts its status, so a broken workflow fails here.
        UUID pageId = id(createPage(LEADER, name, null));
        call(HttpMethod.PUT, PAGES + "/" + pageId + "/request-moderation", LEADER, null, 200);
        call(HttpMethod.PATCH, PAGES + "/moderation/" + pageId, MODERATOR, Map.of("approved", true), 200, "ip-m");
        return pageId;
    }
}
