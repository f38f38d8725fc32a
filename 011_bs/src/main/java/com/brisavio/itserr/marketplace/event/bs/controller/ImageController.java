/*
 * Serves the public-image endpoints of ImageApi as a REST controller. Each method passes the
 * uploaded multipart file, plus the document id for updates, straight to ImageService and returns
 * its DTO unchanged, so the folder and workspace handling lives entirely in the service.
 */
package com.brisavio.itserr.marketplace.event.bs.controller;

import com.brisavio.itserr.marketplace.event.bs.api.ImageApi;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputPublicImageDto;
import com.brisavio.itserr.marketplace.event.bs.service.ImageService;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequiredArgsConstructor
public class ImageController implements ImageApi {

  private final ImageService imageService;

  @Override
  public OutputPublicImageDto createPublicImage(MultipartFile image) {
    return imageService.createPublicImage(image);
  }

  @Override
  public OutputPublicImageDto updatePublicImage(String id, MultipartFile image) {
    return imageService.updatePublicImage(id, image);
  }
}
