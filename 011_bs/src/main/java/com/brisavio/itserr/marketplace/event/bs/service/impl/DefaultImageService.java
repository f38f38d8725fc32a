/*
 * Uploads and replaces public event images through the workspace client. For a new image it first
 * resolves the images folder: it reads the caller's workspace id and looks the folder up by the
 * configured name. When that lookup answers 404 it creates the folder, then uploads the file into
 * it. Updates skip the folder and go straight to the document id. Both paths reduce the workspace
 * reply to id and public link.
 */
package com.brisavio.itserr.marketplace.event.bs.service.impl;

import com.brisavio.itserr.marketplace.event.bs.client.WorkspaceBsClient;
import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.InputFolderCreateDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.workspace.OutputPublicImageWSDto;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputPublicImageDto;
import com.brisavio.itserr.marketplace.event.bs.service.ImageService;

import feign.FeignException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stores the images in the folder event.bs.images-folder-name of the caller's workspace, made on
 * first use.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultImageService implements ImageService {

  private final WorkspaceBsClient workspaceBsClient;
  private final EventBsConfigurationProperties eventBsConfigurationProperties;

  @Override
  @NonNull
  public OutputPublicImageDto createPublicImage(@NonNull MultipartFile file) {
    return toOutputPublicImageDto(workspaceBsClient.createPublicImage(getOrCreateImagesFolder(), file));
  }

  @Override
  @NonNull
  public OutputPublicImageDto updatePublicImage(@NonNull String id, @NonNull MultipartFile file) {
    return toOutputPublicImageDto(workspaceBsClient.updatePublicImage(id, file));
  }

  private String getOrCreateImagesFolder() {
    final String workspaceId = workspaceBsClient.getWorkspace().getId();
    final String folderName = eventBsConfigurationProperties.getImagesFolderName();
    try {
      // Only a 404 leads to folder creation; any other Feign error propagates to the caller
      // unchanged.
      return workspaceBsClient.getFolderByParentFolderIdAndName(workspaceId, folderName).getId();
    } catch (FeignException.NotFound e) {
      log.info("Creating the event images folder {} in workspace {}", folderName, workspaceId);
      // The create call's result is used directly as the folder id. The folder is hidden, and its
      // name and description both carry the configured folder name.
      return workspaceBsClient.createFolderByFolderId(workspaceId, InputFolderCreateDto.builder()
          .name(folderName).description(folderName).hidden(true).build());
    }
  }

  /**
   * Only id and publicLink are carried over from the workspace reply.
   */
  private static OutputPublicImageDto toOutputPublicImageDto(OutputPublicImageWSDto image) {
    return OutputPublicImageDto.builder().id(image.getId()).publicLink(image.getPublicLink()).build();
  }
}
