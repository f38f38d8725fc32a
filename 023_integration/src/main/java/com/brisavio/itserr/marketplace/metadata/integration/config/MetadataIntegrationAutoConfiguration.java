/*
 * Auto-configuration that gives a host application a ready MetadataValidationService. It enables
 * the Feign client for the metadata data manager and registers the generated FieldMapperImpl
 * directly, so the host need not scan this library's packages. It then builds the default service
 * from the client and the mapper. A host that defines its own MetadataValidationService bean keeps
 * that bean instead.
 */
package com.brisavio.itserr.marketplace.metadata.integration.config;

import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.MetadataLibsMetadataDmClient;
import com.brisavio.itserr.marketplace.metadata.integration.mapper.FieldMapper;
import com.brisavio.itserr.marketplace.metadata.integration.mapper.FieldMapperImpl;
import com.brisavio.itserr.marketplace.metadata.integration.service.MetadataValidationService;
import com.brisavio.itserr.marketplace.metadata.integration.service.impl.DefaultMetadataValidationService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * Gives a host application the MetadataValidationService, with the metadata data manager's client
 * at {@code metadata.integration.metadata-dm.base-url}.
 */
@AutoConfiguration
@EnableFeignClients(clients = MetadataLibsMetadataDmClient.class)
@Import(FieldMapperImpl.class)
public class MetadataIntegrationAutoConfiguration {

    /**
     * DefaultMetadataValidationService carries no stereotype annotation, so this factory method is
     * its only registration here, and it backs off when the host supplies its own bean.
     */
    @Bean
    @ConditionalOnMissingBean
    public MetadataValidationService metadataValidationService(MetadataLibsMetadataDmClient metadataLibsMetadataDmClient,
                                                               FieldMapper fieldMapper) {
        return new DefaultMetadataValidationService(metadataLibsMetadataDmClient, fieldMapper);
    }
}
