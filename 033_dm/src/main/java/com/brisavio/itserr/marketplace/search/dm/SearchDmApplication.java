/*
 * Starts the search domain service as a Spring Boot application and sets what the whole context
 * shares: component scanning from this package down, binding of seven search properties classes,
 * and the OpenAPI title, description and version shown in the generated docs. Spring Data's
 * Elasticsearch auto-configuration is excluded, so Boot does not build its default Elasticsearch
 * data beans for this context.
 */
package com.brisavio.itserr.marketplace.search.dm;

import com.brisavio.itserr.marketplace.search.dm.config.CatalogSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.DefaultSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.DiscussionSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.EventSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.InstitutionalPageSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.NewsSearchProperties;
import com.brisavio.itserr.marketplace.search.dm.config.UserProfileSearchProperties;

import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Info;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.data.elasticsearch.ElasticsearchDataAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;

/**
 * Search DM Application
 *
 */
@SpringBootApplication(exclude = ElasticsearchDataAutoConfiguration.class)
@EnableConfigurationProperties(value = {
        DefaultSearchProperties.class,
                CatalogSearchProperties.class,
                UserProfileSearchProperties.class,
                InstitutionalPageSearchProperties.class,
                EventSearchProperties.class,
                NewsSearchProperties.class,
                DiscussionSearchProperties.class
        })
@OpenAPIDefinition(info = @Info(
        title = "OpenSearch Domain API",
        description = "API definition of the OpenSearch Domain Microservice",
        version = "1.0.0"
))
public class SearchDmApplication {

    // Hands the command-line arguments to SpringApplication.run, which builds and refreshes the
    // context from the annotations on this class and throws if startup fails.
    public static void main(String[] args) {
        SpringApplication.run(SearchDmApplication.class, args);
    }

}
