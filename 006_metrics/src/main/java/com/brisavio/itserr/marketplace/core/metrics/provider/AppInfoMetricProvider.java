/*
 * Registers one gauge named app.info whose value is fixed at 1, so the build, git and container
 * details sit in its tags rather than in the value. Each tag value except the build time goes
 * through getValue, which removes double quotes and turns blank input into "unknown".
 */
package com.brisavio.itserr.marketplace.core.metrics.provider;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;

import org.springframework.boot.info.BuildProperties;
import org.springframework.core.env.Environment;
import org.springframework.util.StringUtils;

/**
 * Collect common build info and expose it as service metrics.
 */
public class AppInfoMetricProvider {

    public AppInfoMetricProvider(MeterRegistry meterRegistry,
                                 Environment env,
                                 BuildProperties buildProperties) {

        // The constant 1 lets queries join or count instances by tag, and the tags are fixed once
        // when the gauge is registered.
        Gauge.builder("app.info", () -> 1)
             .description("Application service common information")
             .tag("app_build_time", buildProperties.getTime().toString())
             .tag("app_build_name", getValue(buildProperties.getName()))
             .tag("app_build_artifact", getValue(buildProperties.getArtifact()))
             .tag("app_build_group", getValue(buildProperties.getGroup()))
             .tag("git_branch", getValue(env.getProperty("git.branch")))
             .tag("git_commit_id", getValue(env.getProperty("git.commit.id")))
             .tag("docker_instance_id", getValue(System.getenv("INSTANCE_ID")))
             .tag("docker_replica", getValue(System.getenv("ENV_TASK_SLOT")))
             .tag("docker_service_name", getValue(System.getenv("ENV_SERVICE_NAME")))
             .register(meterRegistry);
    }

    // strips double quotes from the value, falling back to "unknown" when it is blank
    private String getValue(String value) {
        // For example, "\"main\"" becomes "main", while null, "" or "   " all give "unknown",
        // because hasText is false for each.
        if (StringUtils.hasText(value)) {
            return value.replace("\"", "");
        } else {
            return "unknown";
        }
    }
}
