/*
 * Starts the metrics-dm Spring Boot service with scheduling, async methods and
 * configuration-properties scanning enabled. It also defines the two thread pools that refresh the
 * materialized views. The scheduler triggers periodic refreshes, while the one-thread executor
 * runs queued refreshes one after another.
 */
package com.brisavio.itserr.marketplace.metrics.dm;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import java.util.concurrent.Executor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

@SpringBootApplication
@EnableScheduling
@EnableAsync
@ConfigurationPropertiesScan
@OpenAPIDefinition(
    info = @Info(
        title = "Metrics DM API",
        description = "API definition of the Metrics DM Microservice",
        version = "1.0.0"
    )
)
public class MetricsDmApplication {

    public static void main(String[] args) {
        SpringApplication.run(MetricsDmApplication.class, args);
    }

    /**
     * Runs the periodic refresh of the materialized views (CronMVUpdater).
     */
    @Bean
    public TaskScheduler mvUpdateScheduler() {
        // No pool size is set, so ThreadPoolTaskScheduler keeps its default of one thread, and a
        // slow refresh delays the next scheduled one.
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.setThreadNamePrefix("mv-update-scheduler-");
        return scheduler;
    }

    /**
     * Runs the queued refreshes one at a time (QueuedMVUpdater).
     */
    @Bean
    public Executor mvUpdateExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(1);
        // With core and max both at 1, extra tasks wait in the executor's queue. That queue is
        // unbounded by default, so waiting refreshes are queued rather than rejected.
        executor.setMaxPoolSize(1);
        executor.setThreadNamePrefix("mv-update-");
        return executor;
    }

}
