package com.brisavio.itserr.marketplace.event.bs.service;

import com.brisavio.itserr.marketplace.event.bs.dto.OutputPublicImageDto;

import org.springframework.lang.NonNull;
import org.springframework.web.multipart.MultipartFile;

/**
 * Public event images, kept in the caller's workspace.
 */
public interface ImageService {

  /**
   * Uploads a public image into the events' image folder of the caller's workspace.
   */
  @NonNull
  OutputPublicImageDto createPublicImage(@NonNull MultipartFile file);

  /**
   * Replaces the content of the public image document with the given id.
   */
  @NonNull
  OutputPublicImageDto updatePublicImage(@NonNull String id, @NonNull MultipartFile file);
}
