/*
 * A Feign client for the workspace-bs service, with its base URL read from
 * news.bs.workspace-bs.base-url. It reads the caller's workspace, creates a child folder under a
 * folder id and finds a child folder by parent id and name. It also uploads or replaces public
 * images as multipart requests. The folder ids that these calls return or accept link the calls
 * together, so a folder has to be found or created before an image can be placed in it.
 */
package com.brisavio.itserr.marketplace.news.bs.client;

import com.brisavio.itserr.marketplace.news.bs.client.dto.workspace.FolderDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.workspace.InputFolderCreateDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.workspace.OutputPublicImageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.workspace.WorkspaceDto;

import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.validation.constraints.NotBlank;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

@FeignClient(name = "workspace-bs", url = "${news.bs.workspace-bs.base-url}")
public interface WorkspaceBsClient {

  /**
   * The request carries no parameters, so the workspace returned depends only on how the request
   * is sent.
   */
  @GetMapping(path = "/workspace", produces = MediaType.APPLICATION_JSON_VALUE)
  WorkspaceDto getWorkspace();

  /**
   * folderId is the parent folder, and the new folder's details go in the JSON body. The response
   * body is returned as a raw String. folderId has no explicit name, so the path variable takes
   * the Java parameter name.
   */
  @PostMapping(path = "workspace/folders/{folderId}/folders"
      , produces = MediaType.APPLICATION_JSON_VALUE
      , consumes = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.CREATED)
  String createFolderByFolderId(@PathVariable @NotBlank String folderId
      , @RequestBody InputFolderCreateDto inputFolderCreateDto);

  /**
   * The documented 200, 400 and 404 describe the remote service's answers. With Feign's default
   * error decoding, a missing folder reaches the caller as a FeignException, not as null. folderId
   * and name bind by their Java parameter names.
   */
  @ApiResponses(
    value = {
      @ApiResponse(responseCode = "200", description = "Folder found"),
      @ApiResponse(responseCode = "400", description = "Bad request"),
      @ApiResponse(responseCode = "404", description = "Folder not found")
    }
  )
  @GetMapping(path = "workspace/folders/{folderId}/folder-by-name", produces = MediaType.APPLICATION_JSON_VALUE)
  FolderDto getFolderByParentFolderIdAndName(@PathVariable String folderId, @RequestParam String name);

  /**
   * The image goes as a multipart part named file into the folder given by folderId. The call
   * returns the description of the new public image.
   */
  @PostMapping(path = "/workspace/images/public/{folderId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE , produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPublicImageDto createPublicImage(@PathVariable(name = "folderId") String folderId, @RequestPart(name = "file") MultipartFile file);

  /**
   * This call targets an existing document id rather than a folder. It sends the replacement image
   * in the same file part and returns the updated public image description.
   */
  @PutMapping(path = "/workspace/images/public/{documentId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE , produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPublicImageDto updatePublicImage(@PathVariable(name = "documentId") String documentId, @RequestPart(name = "file") MultipartFile file);
}
