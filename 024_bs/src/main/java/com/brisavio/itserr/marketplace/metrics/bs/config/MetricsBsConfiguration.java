/*
 * Registers three beans for metrics-bs: the message source that holds the report texts, a
 * two-thread scheduler that writes exported reports, and a Feign formatter registrar that sends
 * query dates in ISO form. The report code reads the message source through its bean name from
 * Constants.
 */
package com.brisavio.itserr.marketplace.metrics.bs.config;

import com.brisavio.itserr.marketplace.metrics.bs.util.Constants;

import java.nio.charset.StandardCharsets;

import org.springframework.cloud.openfeign.FeignFormatterRegistrar;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.format.datetime.standard.DateTimeFormatterRegistrar;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@Configuration
public class MetricsBsConfiguration {

    /**
     * The texts of the reports (messages/metrics*.properties).
     */
    @Bean(Constants.MESSAGE_SOURCE_BEAN_NAME)
    public MessageSource metricsMessageSource() {
        ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();
        messageSource.setBasename("messages/metrics");
        messageSource.setDefaultEncoding(StandardCharsets.UTF_8.name());
        // With system-locale fallback off, a request locale that has no bundle of its own falls
        // back to the base metrics.properties. The JVM's default locale therefore cannot change
        // the report language.
        messageSource.setFallbackToSystemLocale(false);
        return messageSource;
    }

    /**
     * Writes the exported reports into the pipes that the downloads read.
     */
    @Bean
    public ThreadPoolTaskScheduler reportScheduler() {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        // With two threads, at most two report exports are written at once; further ones wait for
        // a free thread.
        scheduler.setPoolSize(2);
        scheduler.setThreadNamePrefix("report-");
        return scheduler;
    }

    /**
     * Dates in the query of Feign calls as ISO dates (2025-08-10), as metrics-dm reads them.
     */
    @Bean
    public FeignFormatterRegistrar isoDateFeignFormatterRegistrar() {
        return registry -> {
            DateTimeFormatterRegistrar registrar = new DateTimeFormatterRegistrar();
            // Without ISO format, DateTimeFormatterRegistrar formats LocalDate in a
            // locale-dependent short style rather than as 2025-01-01. The test checks that
            // fromDate reaches metrics-dm as 2025-01-01.
            registrar.setUseIsoFormat(true);
            registrar.registerFormatters(registry);
        };
    }
}
