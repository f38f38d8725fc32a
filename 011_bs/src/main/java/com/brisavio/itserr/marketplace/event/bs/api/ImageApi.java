/*
 * Declares the upload and replacement of public event images as multipart endpoints. Each reads
 * the file from the part named image and answers the stored image as JSON. POST creates a new
 * image and answers 201; PUT replaces the image whose id is in the path.
 */
package com.brisavio.itserr.marketplace.event.bs.api;

import com.brisavio.itserr.marketplace.event.bs.dto.OutputPublicImageDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

/**
 * Public images of the events, at the paths of EventBsClient (multipart part "image").
 */
@Tag(name = "Event images", description = "Public images of the events")
@SecurityRequirement(name = "BearerAuth")
public interface ImageApi {

  @Operation(summary = "Uploads a public image")
  @PostMapping(path = "/event/images", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.CREATED)
  OutputPublicImageDto createPublicImage(@RequestPart(name = "image") MultipartFile image);

  /**
   * The id is a String, not a UUID, so any path segment reaches the implementation.
   */
  @Operation(summary = "Replaces a public image")
  @PutMapping(path = "/event/images/{id}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPublicImageDto updatePublicImage(@PathVariable(name = "id") String id, @RequestPart(name = "image") MultipartFile image);
}
