package com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm;

import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.exception.MetadataLibsIntegrationErrorDecoder;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Calls GET /metadata/{metadataId} and expects JSON back. The id is bound to the metadataId path
 * segment by name, so the PathVariable value must match the template.
 */
@FeignClient(name = "metadata-libs-metadata-dm", url = "${metadata.integration.metadata-dm.base-url:http://127.0.0.1:8900}",
        configuration = MetadataLibsIntegrationErrorDecoder.class)
public interface MetadataLibsMetadataDmClient {

    /**
     * Retrieves the metadata detail for the specified {@code id}
     *
     * @param id the {@link com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto.OutputMetadataDmDto#id Metadata Id}
     * @return the detail of the metadata with the specified {@code id}
     */
    @GetMapping(value =  "/metadata/{metadataId}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDmDto findById(@PathVariable("metadataId") UUID id);

}
