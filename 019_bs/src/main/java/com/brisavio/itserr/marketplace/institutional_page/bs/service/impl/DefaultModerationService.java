/*
 * Handles moderation of institutional pages by forwarding each request to the DM service through
 * InstitutionalPageDmClient and converting the answer with DtoBuilder. Every method first maps the
 * caller's OutputProjection to the DM projection, then calls the client, then builds output DTOs,
 * and Feign failures are turned into WP2 exceptions according to their status. The status change
 * method also publishes a notification for every decision. For approvals it also publishes a
 * create, update or delete entity event, picked from the moderation record's operation type. The
 * class holds no mutable state, and all collaborators are injected final fields.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.InstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.InstitutionalPageEntityProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.ModerationMapper;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationMessageFactory;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.NotificationProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.ModerationService;

import feign.FeignException;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class DefaultModerationService implements ModerationService {
    /**
     * Converts the caller's moderation decision into the DM status body; only
     * changeInstitutionalPageModerationStatus uses it.
     */
    private final ModerationMapper moderationMapper;
    private final DtoBuilder dtoBuilder;
    private final InstitutionalPageDmClient institutionalPageDmClient;
    /**
     * Used only after an approved decision, to publish the entity event matching the moderation
     * record's operation type.
     */
    private final InstitutionalPageEntityProducer institutionalPageEntityProducer;
    private final NotificationMessageFactory notificationMessageFactory;
    private final NotificationProducer notificationProducer;

    /**
     * Returns one page of institutional pages awaiting moderation. Paging and sort arguments go to
     * the DM client unchanged, while withPublications is never sent to DM and only affects how
     * DtoBuilder builds the page.
     */
    @Override
    public OutputPageDto<OutputInstitutionalPageDto> getModerationInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction
    ) {
        try {
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            final var pendingInstitutionalPages =
                    institutionalPageDmClient.findAllModerationInstitutionalPages(
                            outputProjectionIPDmDto, associationsToLoad, pageNumber, pageSize, sort, direction
                    );
            return dtoBuilder.buildOutputPageDto(pendingInstitutionalPages, outputProjection, withPublications);
        } catch (FeignException.Unauthorized e) {
            // Unauthorized must be caught before FeignException, its supertype, or the compiler
            // rejects it as unreachable; in this method any other Feign status, including 404,
            // becomes a business error.
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Fetches a single moderation page, and unlike the list method a DM 404 is reported as
     * WP2ResourceNotFoundException rather than a business error.
     */
    @Override
    public OutputInstitutionalPageDto getModerationInstitutionalPageById(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    ) {
        try {
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            final var pendingInstitutionalPage = institutionalPageDmClient.findModerationInstitutionalPageById(
                    institutionalPageId, outputProjectionIPDmDto, associationsToLoad
            );
            return dtoBuilder.buildOutputInstitutionalPageDto(pendingInstitutionalPage, outputProjection, withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Sends the accept or reject decision to DM, which answers with a moderation record holding
     * the affected page and its operation type. The caller's projection and associations shape the
     * DM request, but the local DTO is built with FULL and publications. Publications are stripped
     * only after the events when withPublications is false. For example, an approved UPDATE with
     * withPublications false publishes an update event carrying publications and returns the page
     * with an empty list.
     */
    @Override
    public OutputInstitutionalPageDto changeInstitutionalPageModerationStatus(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputModerationStatusDto inputModerationStatusDto
    ) {
        try {
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            final var moderationIPDmDto =
                    institutionalPageDmClient.acceptOrRejectPendingInstitutionalPage(
                            institutionalPageId,
                            outputProjectionIPDmDto,
                            associationsToLoad,
                            moderationMapper.toModerationStatusDmDto(inputModerationStatusDto)
                    );
            final var institutionalPageDto = dtoBuilder.buildOutputInstitutionalPageDto(
                    moderationIPDmDto.getInstitutionalPage(),
                    OutputProjection.FULL,
                    true
            );

            // Notification
            final var statusChangeNotification =
                    notificationMessageFactory.createInstitutionalPageStatusChangeNotification(
                            inputModerationStatusDto,
                            moderationIPDmDto
                    );
            // Runs for approvals and rejections alike and before any event, so a rejected page
            // still gets its notification. If this call throws, no event is sent, although DM has
            // already stored the decision.
            notificationProducer.publishInstitutionalPageStatusChangeNotification(statusChangeNotification);
            // Event
            // Publish event only if approved.
            if (inputModerationStatusDto.getApproved()) {
                // The event published depends on the operation type of the moderation record.
                switch (moderationIPDmDto.getOperationType()) {
                    // Every operation type receives the same full DTO, including DELETE.
                    case CREATE -> institutionalPageEntityProducer.publishCreateEvent(institutionalPageDto);
                    case UPDATE -> institutionalPageEntityProducer.publishUpdateEvent(institutionalPageDto);
                    case DELETE -> institutionalPageEntityProducer.publishDeleteEvent(institutionalPageDto);
                    default -> {
                        log.error("Operation type not supported: {}", moderationIPDmDto.getOperationType());
                        // Reached only for an approved record whose type is none of the three
                        // handled ones. By then the notification has gone out and DM holds the
                        // decision, and this exception is not a FeignException, so it reaches the
                        // caller unchanged.
                        throw new WP2BusinessException("Operation type not supported: " + moderationIPDmDto.getOperationType());
                    }
                }
            }
            if (!withPublications) {
                // Placed after the event switch so the producer is handed the DTO while its
                // publications are still set; the list is then replaced by an immutable empty one.
                institutionalPageDto.setPublications(List.of());
            }
            // Return the institutional page related to the moderation record.
            return institutionalPageDto;
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Searches moderation pages with the given filter, which is forwarded unchanged. Items are
     * converted one by one through the page's map with buildOutputInstitutionalPageDto, not with
     * buildOutputPageDto as in the plain list method, and a DM 404 becomes a business error.
     */
    @Override
    public OutputPageDto<OutputInstitutionalPageDto> searchModerationInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction,
            InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto
    ) {
        try {

            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            final var clientResponse =
                    institutionalPageDmClient.searchModerationInstitutionalPages(
                            outputProjectionIPDmDto,
                            associationsToLoad, pageNumber, pageSize, sort, direction,
                            inputSearchModerationInstitutionalPageDto
                    );
            return clientResponse.map(
                    (institutionalPageIPDmDto) ->
                            dtoBuilder.buildOutputInstitutionalPageDto(institutionalPageIPDmDto, outputProjection, withPublications)
            );
        }
        catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e.getMessage());
        }
        catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }
}
