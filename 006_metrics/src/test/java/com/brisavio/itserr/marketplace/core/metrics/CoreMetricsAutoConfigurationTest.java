/*
 * Starts a minimal Spring Boot application with a hand-built BuildProperties bean. It checks that
 * the core metrics auto-configuration registers an app.info gauge tagged from the build and the
 * application name, and that metrics is among the endpoints exposed over the web.
 */
package com.brisavio.itserr.marketplace.core.metrics;

import static org.assertj.core.api.Assertions.assertThat;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;

import java.time.Instant;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.info.BuildProperties;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

@SpringBootTest(properties = "spring.application.name=metrics-test")
class CoreMetricsAutoConfigurationTest {

    @SpringBootApplication
    static class TestApplication {
        @Bean
        BuildProperties buildProperties() {
            // The keys are the ones BuildProperties reads (group, artifact, name, version, time),
            // so the tags derived from them are known in advance.
            Properties properties = new Properties();
            properties.setProperty("group", "com.example");
            properties.setProperty("artifact", "metrics-test");
            properties.setProperty("name", "metrics-test");
            properties.setProperty("version", "1.2.3");
            properties.setProperty("time", Instant.parse("2026-01-01T00:00:00Z").toString());
            return new BuildProperties(properties);
        }
    }

    @Autowired
    private MeterRegistry meterRegistry;

    @Autowired
    private Environment environment;

    @Test
    void serviceGetsTheAppInfoGaugeWithBuildAndCommonTags() {
        // get(...).gauge() throws when no gauge named app.info exists, so the lookup alone proves
        // registration.
        Gauge gauge = meterRegistry.get("app.info").gauge();

        assertThat(gauge.value()).isEqualTo(1.0);
        assertThat(gauge.getId().getTag("app_build_artifact")).isEqualTo("metrics-test");
        // No git information is supplied, so git_branch is expected to fall back to unknown.
        assertThat(gauge.getId().getTag("git_branch")).isEqualTo("unknown");
        assertThat(gauge.getId().getTag("app_name")).isEqualTo("metrics-test");
        assertThat(gauge.getId().getTag("app_version")).isEqualTo("1.2.3");
        // contains checks a substring, so this passes whenever metrics appears anywhere in the
        // exposure list.
        assertThat(environment.getProperty("management.endpoints.web.exposure.include")).contains("metrics");
    }
}
