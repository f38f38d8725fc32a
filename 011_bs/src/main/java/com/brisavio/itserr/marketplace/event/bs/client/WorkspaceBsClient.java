/*
 * Client for the workspace business service, whose base URL comes from the
 * event.bs.workspace-bs.base-url property. It can read the workspace, create a child folder or
 * find one by name under a parent folder, and upload or replace a public image as a multipart
 * file. The image calls return OutputPublicImageWSDto, while folder creation returns the response
 * body as a plain String.
 */
package com.brisavio.itserr.marketplace.event.bs.client;

import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.FolderDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.InputFolderCreateDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.OutputPublicImageWSDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.WorkspaceDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@FeignClient(name = "workspace-bs", url = "${event.bs.workspace-bs.base-url}")
public interface WorkspaceBsClient {

  /**
   * Takes no arguments, so the remote side decides which workspace is returned.
   */
  @GetMapping(path = "/workspace", produces = "application/json")
  WorkspaceDto getWorkspace();

  @PostMapping(path = "workspace/folders/{folderId}/folders", produces = "application/json",
      consumes = "application/json")
  String createFolderByFolderId(@PathVariable String folderId, @RequestBody InputFolderCreateDto input);

  /**
   * Looks up a single child folder of folderId whose name matches the name query parameter.
   */
  @GetMapping(path = "workspace/folders/{folderId}/folder-by-name", produces = "application/json")
  FolderDto getFolderByParentFolderIdAndName(@PathVariable String folderId,
                                             @RequestParam String name);

  /**
   * Sends the file as a multipart part named file into the folder given by folderId.
   */
  @PostMapping(path = "/workspace/images/public/{folderId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
      produces = "application/json")
  OutputPublicImageWSDto createPublicImage(@PathVariable(name = "folderId") String folderId,
                               @RequestPart(name = "file") MultipartFile file);

  /**
   * Replaces the content of the image identified by documentId rather than a folder id; the file
   * goes in the same multipart part as on upload.
   */
  @PutMapping(path = "/workspace/images/public/{documentId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
      produces = "application/json")
  OutputPublicImageWSDto updatePublicImage(@PathVariable(name = "documentId") String documentId,
                               @RequestPart(name = "file") MultipartFile file);
}
