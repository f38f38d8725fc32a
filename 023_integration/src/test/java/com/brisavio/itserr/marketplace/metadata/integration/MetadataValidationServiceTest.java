/*
 * Boots an application that has only auto-configuration, points the library's data-manager client
 * at WireMock, and exercises the injected MetadataValidationService. It covers a valid record, the
 * three kinds of violation together with the message of the thrown exception, and the two ways a
 * schema can fail to load. Each test stubs the schema URL itself, so the tests do not share stub
 * state.
 */
package com.brisavio.itserr.marketplace.metadata.integration;

import static com.github.tomakehurst.wiremock.client.WireMock.get;
import static com.github.tomakehurst.wiremock.client.WireMock.notFound;
import static com.github.tomakehurst.wiremock.client.WireMock.okJson;
import static com.github.tomakehurst.wiremock.client.WireMock.serverError;
import static com.github.tomakehurst.wiremock.client.WireMock.urlEqualTo;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.core.web.test.WireMockServerTest;
import com.brisavio.itserr.marketplace.metadata.integration.exception.WP2MetadataNotFoundException;
import com.brisavio.itserr.marketplace.metadata.integration.exception.WP2MetadataRetrieveException;
import com.brisavio.itserr.marketplace.metadata.integration.service.MetadataValidationService;
import com.brisavio.itserr.marketplace.metadata.lib.ConstraintViolation;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The library as a host application gets it (auto-configuration only), against a WireMock metadata
 * data manager.
 */
@SpringBootTest(classes = MetadataValidationServiceTest.Host.class)
class MetadataValidationServiceTest implements WireMockServerTest {

    /**
     * Host declares no beans, so the injected service can only come from the library's
     * auto-configuration.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Host {
    }

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The only property the library needs; the client resolves against WireMock's port.
        registry.add("metadata.integration.metadata-dm.base-url",
                () -> "http://127.0.0.1:" + WireMockServerTest.getWireMockServerPort());
    }

    @Autowired
    private MetadataValidationService metadataValidationService;

    private final UUID schemaId = UUID.randomUUID();

    private void stubSchema() {
        // The schema has a mandatory STRING title, an optional NUMBER pages field and a language
        // restricted to it or en, one field for each kind of check.
        wireMockServer().stubFor(get(urlEqualTo("/metadata/" + schemaId)).willReturn(okJson("""
                {"id": "%s", "name": "book", "status": "approved", "fields": [
                  {"name": "title", "type": "STRING", "mandatory": true},
                  {"name": "pages", "type": "NUMBER"},
                  {"name": "language", "type": "STRING", "vocabulary": ["it", "en"]}]}""".formatted(schemaId))));
    }

    @Test
    void validRecordHasNoViolations() {
        stubSchema();
        // Each value satisfies its field: title is present, 120 is a number and it is in the
        // vocabulary.
        assertThat(metadataValidationService.validate(schemaId, Map.of("title", "Summa", "pages", 120, "language", "it")))
                .isEmpty();
    }

    @Test
    void wrongTypeAndMissingMandatoryFieldAreViolations() {
        stubSchema();
        // Breaks one rule per field: title is missing, "many" is not a number and "de" is outside
        // the vocabulary.
        Map<String, Object> values = Map.of("pages", "many", "language", "de");

        // containsExactly also asserts that violations come in the schema's field order: title,
        // then pages, then language.
        assertThat(metadataValidationService.validate(schemaId, values)).containsExactly(
                new ConstraintViolation("title", "is mandatory"),
                new ConstraintViolation("pages", "is not a value of type NUMBER"),
                new ConstraintViolation("language", "is not one of [it, en]"));
        // The same values through validateOrThrow; only the start of the message is checked, and
        // the language violation follows after another "; ".
        assertThatThrownBy(() -> metadataValidationService.validateOrThrow(schemaId, values))
                .isInstanceOf(WP2ValidationException.class)
                .hasMessageStartingWith("Invalid metadata: title is mandatory; pages is not a value of type NUMBER");
    }

    @Test
    void unknownOrUnreadableSchemaIsAnError() {
        // A 404 from the data manager surfaces as WP2MetadataNotFoundException.
        wireMockServer().stubFor(get(urlEqualTo("/metadata/" + schemaId)).willReturn(notFound()));
        assertThatThrownBy(() -> metadataValidationService.validate(schemaId, Map.of()))
                .isInstanceOf(WP2MetadataNotFoundException.class);

        // A 500 surfaces as WP2MetadataRetrieveException, and validateOrThrow passes it on
        // unchanged from validate.
        wireMockServer().stubFor(get(urlEqualTo("/metadata/" + schemaId)).willReturn(serverError()));
        assertThatThrownBy(() -> metadataValidationService.validateOrThrow(schemaId, Map.of()))
                .isInstanceOf(WP2MetadataRetrieveException.class);
    }
}
