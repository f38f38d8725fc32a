/*
 * Publishes the running application's identity through Micrometer. It registers two beans: a
 * provider that records one constant info gauge, and a registry customizer that puts the same app
 * tags on every meter. Both beans take the BuildProperties bean, so the application must provide
 * build info. The YAML property source is loaded through a custom factory, because @PropertySource
 * alone reads only properties or XML formats.
 */
package com.brisavio.itserr.marketplace.core.metrics.autoconfigure;

import com.brisavio.itserr.marketplace.core.common.io.YamlPropertySourceFactory;
import com.brisavio.itserr.marketplace.core.metrics.provider.AppInfoMetricProvider;

import io.micrometer.core.instrument.MeterRegistry;

import java.util.Optional;

import org.springframework.boot.actuate.autoconfigure.metrics.MeterRegistryCustomizer;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

@Configuration
@PropertySource(name = "core-metrics", value = "classpath:/core-metrics-library.yml",
        factory = YamlPropertySourceFactory.class)
public class CoreMetricsAutoConfiguration {

    /**
     * The provider registers its gauge in its constructor, so creating this bean is enough to
     * publish the metric.
     */
    @Bean
    public AppInfoMetricProvider appInfoMetricProvider(MeterRegistry meterRegistry,
                                                       Environment environment,
                                                       BuildProperties buildProperties) {
        return new AppInfoMetricProvider(meterRegistry, environment, buildProperties);
    }

    @Bean
    public MeterRegistryCustomizer<MeterRegistry> metricsCommonTags(Environment environment,
                                                                    BuildProperties buildProperties) {
        // The name and environment tags fall back to "unknown" when the property or the ENV
        // variable is missing, so every meter carries all three tags.
        return registry -> registry
                .config()
                .commonTags(
                        "app_name", environment.getProperty("spring.application.name", "unknown"),
                        "app_version", buildProperties.getVersion(),
                        "app_environment", Optional.ofNullable(System.getenv("ENV")).orElse("unknown"));
    }

}
