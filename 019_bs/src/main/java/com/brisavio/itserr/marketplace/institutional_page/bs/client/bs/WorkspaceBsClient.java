/*
 * Feign client for the workspace service, with its base URL taken from the workspace-bs.base-url
 * property. It covers the workspace id, folder creation, sharing and unsharing folders, creating
 * empty documents, public document links and paged folder listing. Each method maps to one HTTP
 * call, with path variables filled from the UUID or String arguments and request bodies serialized
 * from the DTOs.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.CreateDocumentWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.CreateFolderWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.DocumentPublicLinkWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.DocumentWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.ShareFolderWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.WorkspaceIdWorkspaceBsDto;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "workspace-bs", url = "${workspace-bs.base-url}")
public interface WorkspaceBsClient {

    @GetMapping(path = "/workspace", produces = MediaType.APPLICATION_JSON_VALUE)
    public WorkspaceIdWorkspaceBsDto getWorkspace();

    /**
     * Creates a child folder under parentFolderId and returns the raw response body as a String
     * rather than a DTO.
     */
    @PostMapping(path = "/workspace/folders/{parentFolderId}/folders")
    public String createFolder(@PathVariable UUID parentFolderId,
            @RequestBody CreateFolderWorkspaceBsDto folder);

    @PostMapping(path = "/workspace/folders/{folderId}/share-users")
    public void shareFolder(@PathVariable UUID folderId,
            @RequestBody ShareFolderWorkspaceBsDto shareRequest);

    /**
     * The user ids to remove travel as a JSON list in the body of a DELETE request, not in the
     * query string.
     */
    @DeleteMapping(path = "/workspace/folders/{folderId}/share-users")
    public String unshareFolder(@PathVariable UUID folderId,
            @RequestBody List<String> userIds);

    /**
     * Declares JSON in both directions and reads the created document back as a
     * DocumentWorkspaceBsDto.
     */
    @PostMapping(path = "/workspace/folders/{folderId}/documents", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public DocumentWorkspaceBsDto createEmptyDocument(@PathVariable(name = "folderId") UUID folderId, @RequestBody CreateDocumentWorkspaceBsDto document);

    @GetMapping(path = "/workspace/documents/{documentId}/publiclink", produces = MediaType.APPLICATION_JSON_VALUE)
    public DocumentPublicLinkWorkspaceBsDto getDocumentPublicLink(@PathVariable(name = "documentId") UUID documentId);

    @GetMapping(path = "workspace/folders/{folderId}/children", produces = MediaType.APPLICATION_JSON_VALUE)
    public List<OutputItemDtoWorkspaceBsDto> getWorkspaceChildrenByFolderId(@PathVariable String folderId, @RequestParam(name = "pageNo") Integer pageNo,
            @RequestParam(name = "pageSize") Integer pageSize);

}
