/*
 * Declares the outbound HTTP calls this service makes to the event back-end, and Spring Cloud
 * OpenFeign generates the implementation. Each method is one request. Its mapping annotation fixes
 * the verb, path and media types, and its parameters become path segments, query parameters, a
 * JSON body or a multipart part. The calls cover events (list, read, create, update, delete),
 * public image upload and replacement, and registration to events and their programs. The
 * interface keeps no state of its own, and every call goes to the same base URL.
 */
package com.brisavio.itserr.marketplace.event.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputPublicImageDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every method targets the host given by the event-bs.base-url property, and the name event-bs
 * labels this client inside Feign.
 */
@FeignClient(name = "event-bs", url = "${event-bs.base-url}")
public interface EventBsClient {

  /**
   * Returns one page of events wrapped in OutputPageDto. All five values go out as query
   * parameters, and none sets required=false, so callers pass the associations set, page number,
   * page size, sort field and direction on every call.
   */
  @GetMapping(value = "/event/events", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPageDto<OutputEventDto> findAll(
      @RequestParam(name = "associationsToLoad") Set<String> associationsToLoad,
      @RequestParam(name = "pageNumber") int pageNumber,
      @RequestParam(name = "pageSize") int pageSize, @RequestParam(name = "sort") String sort,
      @RequestParam(name = "direction") SortDirection direction);

  /**
   * Reads a single event, with the UUID placed in the path.
   */
  @GetMapping(value = "/event/events/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto findById(@PathVariable(name = "id") UUID id);

  /**
   * Sends the creation DTO as a JSON body and returns the back-end's OutputEventDto for the new
   * event.
   */
  @PostMapping(value = "/event/events", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto createEvent(@RequestBody InputCreateEventDto input);

  /**
   * The id travels in the path rather than inside the update DTO, so callers must supply both.
   */
  @PutMapping(value = "/event/events/{id}", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto updateEventById(@PathVariable(name = "id") UUID id,
      @RequestBody InputUpdateEventDto input);

  /**
   * Returns nothing and declares no produces type, so only the HTTP status tells the caller how
   * the delete went.
   */
  @DeleteMapping(value = "/event/events/{id}")
  void deleteEventById(@PathVariable(name = "id") UUID id);

  /**
   * Uploads the file as a multipart request and returns the public-image descriptor that the
   * back-end sends back.
   */
  @PostMapping(path = "/event/images", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPublicImageDto createPublicImage(@RequestPart MultipartFile image);

  /**
   * Replaces the image under an existing id. Unlike the event calls, this id is a plain String, so
   * no UUID format is enforced before sending.
   */
  @PutMapping(path = "/event/images/{id}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPublicImageDto updatePublicImage(@PathVariable String id, @RequestPart MultipartFile image);

  /**
   * Registers to the event through a POST with no body and returns the event.
   */
  @PostMapping(value = "/event/events/{id}/register", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto register(@PathVariable(name = "id") UUID id);

  /**
   * Undoes register by sending DELETE to the same path, and it also returns the event.
   */
  @DeleteMapping(value = "/event/events/{id}/register",
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto unregister(@PathVariable(name = "id") UUID id);

  /**
   * Registers to one program of an event. Both ids go in the path and the participant details in
   * the JSON body.
   */
  @PostMapping(value = "/event/events/{eventId}/programs/{programId}/register",
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto registerProgram(@PathVariable(name = "eventId") UUID eventId,
      @PathVariable(name = "programId") UUID programId,
      @RequestBody InputProgramSubscribedParticipantDto input);

  /**
   * Reverses registerProgram by sending DELETE to the same path with no body.
   */
  @DeleteMapping(value = "/event/events/{eventId}/programs/{programId}/register",
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto unregisterProgram(@PathVariable(name = "eventId") UUID eventId,
      @PathVariable(name = "programId") UUID programId);
}
