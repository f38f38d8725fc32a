/*
 * Turns page changes into events handed to InstitutionalPageProducer. The create, update and
 * delete methods pass an already built OutputInstitutionalPageDto straight through. The
 * approved-version method first loads the page through InstitutionalPageDmClient and shapes it
 * with DtoBuilder. It depends on DmErrorDecoder, which turns a failed APPROVED lookup into a
 * WP2FeignClientException that carries the HTTP status.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.component;

import com.brisavio.itserr.marketplace.core.web.exception.WP2FeignClientException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.InstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.messaging.InstitutionalPageProducer;
import com.brisavio.itserr.marketplace.institutional_page.bs.util.Constants;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

/**
 * Publishes the entity events of the institutional pages, which carry only approved pages: the
 * full page with its associations and publications.
 */
@Component
@RequiredArgsConstructor
public class InstitutionalPageEntityProducer {

    private final InstitutionalPageDmClient institutionalPageDmClient;
    private final DtoBuilder dtoBuilder;
    private final InstitutionalPageProducer institutionalPageProducer;

    /**
     * The constant is on the left of equals, so a null moderation status gives false instead of an
     * exception; the publish methods below do not check the status themselves.
     */
    public static boolean isApprovedInstitutionalPage(OutputInstitutionalPageDto institutionalPageDto) {
        return Constants.MODERATION_STATUS_APPROVED.equals(institutionalPageDto.getModerationStatus());
    }

    /** Publishes the page's approved version as updated; a page with none publishes nothing. */
    public void publishUpdateEventIfApprovedInstitutionalPageExists(UUID institutionalPageId) {
        InstitutionalPageIPDmDto approvedInstitutionalPage;
        try {
            // Asks for the FULL projection with every association, so the published update carries
            // the complete approved page.
            approvedInstitutionalPage = institutionalPageDmClient.findInstitutionalPageById(institutionalPageId,
                    InstitutionalPageViewIPDmDto.APPROVED, true, OutputProjectionIPDmDto.FULL,
                    Set.of(Constants.ASSOCIATION_TO_LOAD_ALL));
        } catch (WP2FeignClientException exception) {
            // Only a 404 means "no approved version", and the method then ends without publishing;
            // any other status is rethrown, so real failures still surface to the caller.
            if (exception.getHttpStatus() == HttpStatus.NOT_FOUND) {
                return;
            }
            throw exception;
        }
        // Reached only when the lookup succeeded; the data manager's page is rebuilt as a FULL
        // output DTO before it is published as an update.
        publishUpdateEvent(dtoBuilder.buildOutputInstitutionalPageDto(approvedInstitutionalPage, OutputProjection.FULL, true));
    }

    public void publishCreateEvent(OutputInstitutionalPageDto institutionalPageDto) {
        institutionalPageProducer.publishCreateEvent(institutionalPageDto);
    }

    public void publishUpdateEvent(OutputInstitutionalPageDto institutionalPageDto) {
        institutionalPageProducer.publishUpdateEvent(institutionalPageDto);
    }

    public void publishDeleteEvent(OutputInstitutionalPageDto institutionalPageDto) {
        institutionalPageProducer.publishDeleteEvent(institutionalPageDto);
    }
}
