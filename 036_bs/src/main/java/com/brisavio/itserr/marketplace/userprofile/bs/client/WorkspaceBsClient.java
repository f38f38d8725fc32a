package com.brisavio.itserr.marketplace.userprofile.bs.client;

import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputCreateDocumentDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputCreatedDocumentDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputDocumentPublicLinkDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputUpdatedDocumentDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.FolderDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputFolderCreateDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.WorkspaceDto;

import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Interface for the workspace BS Service.
 *
 */
@FeignClient(name = "workspace-bs", url = "${user-profile.bs.workspace-bs.base-url}")
public interface WorkspaceBsClient {
  /**
   * Creates a new document in the specified folder in the workspace.
   *
   * @param folderId the folder id
   * @param request  the request
   * @return OutputCreatedDocumentDto containing the doc details
   */
  @PostMapping(
      path = "/workspace/folders/{folderId}/documents",
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  @ResponseStatus(HttpStatus.CREATED)
  OutputCreatedDocumentDto createDocument(
      @PathVariable(value = "folderId") @NotBlank String folderId,
      @RequestBody @Valid InputCreateDocumentDto request);

  /**
   * Syncronise the document given with the new content.
   *
   * @param documentId the documentId
   * @param fileName   the filename to use
   * @param content    the content
   * @return the result of the upload
   */
  @PutMapping(
      path = "/workspace/documents/{documentId}/content",
      consumes = MediaType.APPLICATION_OCTET_STREAM_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  @ResponseStatus(HttpStatus.OK)
  OutputUpdatedDocumentDto uploadNewContent(
      @PathVariable(name = "documentId") String documentId,
      @RequestParam(name = "fileName") String fileName,
      @RequestBody Resource content);

  /**
   * Retrieves the public link for the specified document.
   *
   * @param documentId the document id
   * @return OutputDocumentPublicLinkDto containing the Url
   */
  @GetMapping(
      path = "/workspace/documents/{documentId}/publiclink",
      produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.OK)
  OutputDocumentPublicLinkDto getPublicLink(
      @PathVariable(name = "documentId") @NotBlank String documentId);


  /**
   * Returns the workspace for this user.
   *
   * @return the workspace
   */
  @GetMapping(path = "/workspace", produces = MediaType.APPLICATION_JSON_VALUE)
  WorkspaceDto getWorkspace();

  /**
   * The path variable has no explicit name, so binding relies on the Java parameter being named
   * folderId. Renaming it, or compiling without parameter names, breaks the binding. The response
   * body is taken as a plain String.
   */
  @PostMapping(
      path = "workspace/folders/{folderId}/folders",
      produces = MediaType.APPLICATION_JSON_VALUE,
      consumes = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.CREATED)
  String createFolderByFolderId(
      @PathVariable @NotBlank String folderId,
      @RequestBody InputFolderCreateDto request);

  /**
   * Responds 200 when the folder is found, 400 on a bad request and 404 when no child folder of
   * that name exists. The path variable and the request parameter are bound by their Java
   * parameter names, so renaming either one changes the request.
   */
  @ApiResponses(value = {
      @ApiResponse(
          responseCode = "200",
          description = "Folder found"),
      @ApiResponse(
          responseCode = "400",
          description = "Bad request"),
      @ApiResponse(
          responseCode = "404",
          description = "Folder not found")
  })
  @GetMapping(path = "workspace/folders/{folderId}/folder-by-name",
      produces = MediaType.APPLICATION_JSON_VALUE)
  FolderDto getFolderByParentFolderIdAndName(@PathVariable String folderId,
      @RequestParam String name);
}
