package com.brisavio.itserr.marketplace.news.bs.service;

import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputImageDto;

import org.springframework.lang.NonNull;
import org.springframework.web.multipart.MultipartFile;

/**
 * Both operations take a non-null multipart file and return a non-null DTO, as declared by the
 * Spring nullness annotations on each method.
 */
public interface ImageService {

  /**
   * Uploads a public image file.
   *
   * @param file the multipart file to upload
   * @return DTO containing details of the created public image
   */
  @NonNull
  OutputImageDto createPublicImage(@NonNull MultipartFile file);

  /**
   * Updates a public image file for a given entity identifier.
   *
   * @param id the identifier of the entity associated with the image
   * @param file the multipart image file to update
   * @return details of the updated public image as {@link OutputImageDto}
   */
  @NonNull
  OutputImageDto updatePublicImage(@NonNull String id, @NonNull MultipartFile file);
}
