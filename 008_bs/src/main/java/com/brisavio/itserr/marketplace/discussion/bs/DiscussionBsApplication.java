/*
 * Starts the discussion business service as a Spring Boot application, turns on Feign client
 * scanning so declared HTTP clients become beans, and binds seven configuration property classes,
 * among them the messaging settings that the event producer reads.
 */
package com.brisavio.itserr.marketplace.discussion.bs;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.DiscussionBsConfigurationProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.DocumentsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.EventsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.FoldersProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.ItemsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.NewsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.config.properties.PiProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
@EnableConfigurationProperties({DiscussionBsConfigurationProperties.class, ItemsProperties.class, NewsProperties.class,
        PiProperties.class, EventsProperties.class, FoldersProperties.class, DocumentsProperties.class})
public class DiscussionBsApplication {

    public static void main(String[] args) {
        // Hands the command-line arguments to Spring, which builds the context, binds the listed
        // property classes and starts the web server before this call returns.
        SpringApplication.run(DiscussionBsApplication.class, args);
    }

}
