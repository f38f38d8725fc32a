/*
 * Starts the institutional-page business service and binds its two configuration property classes.
 * Feign clients are scanned in this class's package and also in the package of ItemClient, so the
 * catalog clients are registered here too.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.config.properties.InstitutionalPageBsConfigurationProperties;
import com.brisavio.itserr.marketplace.institutional_page.bs.config.properties.WorkspaceBsConfigurationProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableConfigurationProperties({InstitutionalPageBsConfigurationProperties.class, WorkspaceBsConfigurationProperties.class})
@EnableFeignClients(basePackageClasses = {InstitutionalPageBsApplication.class, ItemClient.class})
public class InstitutionalPageBsApplication {

    public static void main(String[] args) {
        SpringApplication.run(InstitutionalPageBsApplication.class, args);
    }
}
