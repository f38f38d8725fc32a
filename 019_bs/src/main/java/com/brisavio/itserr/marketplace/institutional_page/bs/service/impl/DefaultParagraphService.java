/*
 * Adds, edits and removes paragraphs of an institutional page through InstitutionalPageDmClient
 * and returns the whole page as an output DTO. Each method maps the projection (and the paragraph
 * input for create and update), calls DM and builds the output with DtoBuilder. It then publishes
 * a paragraph notification and calls publishUpdateEventIfApprovedInstitutionalPageExists with the
 * page id. Deletion first reads the latest page view from DM to capture the paragraph title for
 * its notification. Feign errors are translated to WP2 exceptions, with NotFound reported as a
 * missing resource.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.InstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.InstitutionalPageEntityProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.ParagraphMapper;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationMessageFactory;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.ParagraphService;
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import feign.FeignException;

import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DefaultParagraphService implements ParagraphService {
    private final ParagraphMapper paragraphMapper;
    private final DtoBuilder dtoBuilder;
    private final InstitutionalPageDmClient institutionalPageDmClient;
    private final NotificationMessageFactory notificationMessageFactory;
    private final NotificationProducer notificationProducer;
    private final InstitutionalPageEntityProducer institutionalPageEntityProducer;

    /**
     * Adds a paragraph at the given position and returns the updated page. position is an Integer
     * forwarded unchanged, so a null value reaches the DM client as is, and this method performs
     * no range check on it.
     */
    @Override
    public OutputInstitutionalPageDto createParagraph(
            UUID institutionalPageId,
            Integer position,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputParagraphDto paragraphDto
    ) {
        try {
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            // Uses the create mapping, while updateParagraph applies toUpdateParagraphIPDmDto to
            // the same input type.
            final var paragraphDmDto = paragraphMapper.toCreateParagraphIPDmDto(paragraphDto);

            final var institutionalPageDmDto = institutionalPageDmClient.addParagraph(
                    institutionalPageId, position, outputProjectionIPDmDto, associationsToLoad, paragraphDmDto
            );
            final var outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                    institutionalPageDmDto, outputProjection, withPublications
            );
            // Publish the notification
            final var notificationMessage =
                    notificationMessageFactory.createParagraphCreatedNotification(
                            paragraphDto, outputInstitutionalPageDto
                    );
            // Notification and event run only after DM has applied the change. An exception from
            // either still reaches the caller, although the paragraph is already stored.
            notificationProducer.publishParagraphCreatedNotification(notificationMessage);

            // Publish an update event if an approved institutional page exists.
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            return outputInstitutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Follows the same flow as createParagraph but addresses the paragraph by paragraphId instead
     * of a position. Its notification is built from the caller's input, not from the stored
     * paragraph.
     */
    @Override
    public OutputInstitutionalPageDto updateParagraph(
            UUID institutionalPageId,
            UUID paragraphId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputParagraphDto paragraphDto
    ) {
        try {
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            final var paragraphDmDto = paragraphMapper.toUpdateParagraphIPDmDto(paragraphDto);

            final var institutionalPageDmDto = institutionalPageDmClient.updateParagraph(
                    institutionalPageId, paragraphId, outputProjectionIPDmDto, associationsToLoad, paragraphDmDto
            );
            final var outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                    institutionalPageDmDto,
                    outputProjection,
                    withPublications
            );
            // Create and publish the notification
            final var notificationMessage =
                    notificationMessageFactory.createParagraphUpdatedNotification(
                            paragraphDto, outputInstitutionalPageDto
                    );
            notificationProducer.publishParagraphUpdatedNotification(notificationMessage);

            // Publish an update event if an approved institutional page exists.
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            return outputInstitutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            // Only the message is kept here, whereas createParagraph wraps the whole
            // FeignException.
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Removes a paragraph and returns the page. The title is read before removal because deletion
     * has no request body to take it from, and the deleted notification needs it.
     */
    @Override
    public OutputInstitutionalPageDto deleteParagraph(
            UUID institutionalPageId,
            UUID paragraphId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    ) {
        // The lookup uses its own fixed SUMMARY projection with only paragraphs loaded,
        // independent of the caller's arguments. If no paragraph matches paragraphId, or the match
        // has a null title, the Optional is empty, yet removal still proceeds.
        try {
            // Get the paragraph title from the latest DM IP view
            final var paragraphTitle =
                    institutionalPageDmClient.findInstitutionalPageById(
                            institutionalPageId,
                            InstitutionalPageViewIPDmDto.LATEST,
                            false,
                            OutputProjectionIPDmDto.SUMMARY,
                            Set.of(Constants.ASSOCIATION_TO_LOAD_PARAGRAPHS)
                    )
                            .getParagraphs()
                            .stream()
                            .filter(paragraph -> paragraph.getId().equals(paragraphId))
                            .findAny()
                            .map(ParagraphIPDmDto::getTitle);

            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            final var institutionalPageDmDto =
                    institutionalPageDmClient.removeParagraph(
                            institutionalPageId,
                            paragraphId,
                            outputProjectionIPDmDto,
                            associationsToLoad
                    );
            final var outputInstitutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                    institutionalPageDmDto,
                    outputProjection,
                    withPublications
            );

            // Create and publish the notification
            if (paragraphTitle.isEmpty()) {
                // Thrown after removal succeeded, so the paragraph is gone but no notification or
                // update event is published, and the caller sees a business error.
                throw new WP2BusinessException(
                        "Paragraph deleted successfully, but the bs service "
                        + "couldn't find it initially"
                );
            }
            final var notificationMessage =
                    notificationMessageFactory.createParagraphDeletedNotification(
                            InputParagraphDto.builder().title(paragraphTitle.get()).build(),
                            outputInstitutionalPageDto
                    );
            notificationProducer.publishParagraphDeletedNotification(notificationMessage);

            // Publish an update event if an approved institutional page exists.
            institutionalPageEntityProducer.publishUpdateEventIfApprovedInstitutionalPageExists(institutionalPageId);

            return outputInstitutionalPageDto;
        }  catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            // NotFound must precede FeignException. The NoSuchElementException branch reports such
            // an exception from anywhere in the try as the paragraph id not being found.
            throw new WP2ResourceNotFoundException(e.getMessage());
        } catch (NoSuchElementException e) {
            throw new WP2ResourceNotFoundException(paragraphId);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }
}
