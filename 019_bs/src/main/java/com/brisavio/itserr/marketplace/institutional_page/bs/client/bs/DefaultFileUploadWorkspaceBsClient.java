/*
 * Makes one upload out of two calls in a fixed order. WorkspaceBsClient first creates an empty
 * document named after the file. A RestClient, built once with the configured base URL, then PUTs
 * the stream to that document's content endpoint. The DTO from the second call is the result. The
 * first call's id is needed to address the second. If the upload fails, the document created in
 * the first step is not removed by this method.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.CreateDocumentWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.DocumentWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.config.properties.WorkspaceBsConfigurationProperties;

import java.io.InputStream;
import java.util.UUID;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClient;

/**
 * Uploads a file to the workspace service at workspace-bs.base-url: an empty document in the
 * folder, then its content as a byte stream, with the caller's bearer token.
 */
@Component
public class DefaultFileUploadWorkspaceBsClient implements FileUploadWorkspaceBsClient {

    private final WorkspaceBsClient workspaceBsClient;
    private final RestClient restClient;

    public DefaultFileUploadWorkspaceBsClient(WorkspaceBsClient workspaceBsClient,
                                              WorkspaceBsConfigurationProperties workspaceBsConfigurationProperties) {
        this.workspaceBsClient = workspaceBsClient;
        // The base URL is read once, when the bean is created; a null getBaseUrl() fails here with
        // a NullPointerException.
        this.restClient = RestClient.builder().baseUrl(workspaceBsConfigurationProperties.getBaseUrl().toString()).build();
    }

    @Override
    public DocumentWorkspaceBsDto createFile(InputStream file, UUID folderId, String filename) {
        // The name is the only field set; the description stays null.
        DocumentWorkspaceBsDto document = workspaceBsClient.createEmptyDocument(folderId,
                CreateDocumentWorkspaceBsDto.builder().name(filename).build());
        // retrieve() turns 4xx and 5xx answers into exceptions, so a failed upload surfaces to the
        // caller rather than returning null.
        return restClient.put()
                .uri("/workspace/documents/{documentId}/content?fileName={fileName}", document.getId(), filename)
                .headers(headers -> {
                    // The header is added only when a token is held; otherwise the PUT goes out
                    // without Authorization.
                    if (JwtTokenHolder.getToken() != null) {
                        headers.set(HttpHeaders.AUTHORIZATION, "Bearer " + JwtTokenHolder.getToken());
                    }
                })
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(new InputStreamResource(file))
                .retrieve()
                .body(DocumentWorkspaceBsDto.class);
    }
}
