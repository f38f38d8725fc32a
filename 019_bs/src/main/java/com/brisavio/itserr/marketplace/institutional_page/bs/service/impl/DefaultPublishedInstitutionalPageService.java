/*
 * Gives read-only access to published institutional pages: a paged list, a single page by id and a
 * filtered search. Each method maps the projection with DtoBuilder, calls
 * PublishedInstitutionalPageDmClient and builds the output with DtoBuilder. Nothing is published
 * or cached, and no state is kept between calls. Feign errors are translated to WP2 exceptions,
 * and a 404 is treated as a missing resource only in the lookup by id.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.PublishedInstitutionalPageDmClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.PublishedInstitutionalPageService;

import feign.FeignException;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Implementation for the Published Institutional Page domain.
 */
@Service
@RequiredArgsConstructor
@Slf4j
public class DefaultPublishedInstitutionalPageService implements PublishedInstitutionalPageService {
    private final DtoBuilder dtoBuilder;
    private final PublishedInstitutionalPageDmClient publishedInstitutionalPageDmClient;

    /**
     * Lists published pages. withPublications is used only by DtoBuilder and is not part of the DM
     * request. Any DM error other than Unauthorized, including 404, becomes a business error.
     */
    @Override
    public OutputPageDto<OutputInstitutionalPageDto> getAllPublishedInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction
    ) {
        try {
            // Map the output projection to the dm one
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);

            // Fetch the pages from the dm service, then build the output with publications if requested
            final var institutionalPagesDmDto =
                    publishedInstitutionalPageDmClient.findAllPublishedInstitutionalPages(
                            outputProjectionIPDmDto, associationsToLoad, pageNumber, pageSize, sort, direction
                    );

            return dtoBuilder.buildOutputPageDto(institutionalPagesDmDto, outputProjection, withPublications);
        } catch (FeignException.Unauthorized e) {
            // The whole FeignException is wrapped here, while the moderation and paragraph
            // services pass only its message.
            throw new WP2AuthenticationException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Fetches one published page by id. A DM 404 becomes WP2ResourceNotFoundException wrapping the
     * Feign exception.
     */
    @Override
    public OutputInstitutionalPageDto getPublishedInstitutionalPageById(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    ) {
        try {
            // Map the output projection to the dm one
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            // Fetch the page from the dm service, then build the output with publications if requested
            final var institutionalPageDmDto =
                    publishedInstitutionalPageDmClient.findPublishedInstitutionalPageById(
                            institutionalPageId,
                            outputProjectionIPDmDto,
                            associationsToLoad
                    );

            return dtoBuilder.buildOutputInstitutionalPageDto(
                    institutionalPageDmDto, outputProjection, withPublications
            );
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException.NotFound e) {
            throw new WP2ResourceNotFoundException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }

    /**
     * Searches published pages with the given filter. The NonNull annotations declare intent but
     * add no runtime check, so a null filter would be forwarded to the DM client.
     */
    @Override
    public @NonNull OutputPageDto<OutputInstitutionalPageDto> search(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction,
            @NonNull InputSearchPublishedInstitutionalPageDto inputSearchInstitutionalPageDto) {
        try {
            // Map the output projection to the dm one
            final var outputProjectionIPDmDto = dtoBuilder.toOutputProjectionIPDmDto(outputProjection);
            // Any FeignException from the DM call is mapped as in the other methods of this class.
            final var institutionalPagesDmDto =
                    publishedInstitutionalPageDmClient.searchPublishedInstitutionalPages(
                            outputProjectionIPDmDto,
                            associationsToLoad,
                            pageNumber,
                            pageSize,
                            sort,
                            direction,
                            inputSearchInstitutionalPageDto
                    );
            // Results go through buildOutputPageDto with the same arguments as in the list method,
            // so a search hit and a listed page come out built the same way.
            return dtoBuilder.buildOutputPageDto(institutionalPagesDmDto, outputProjection, withPublications);
        } catch (FeignException.Unauthorized e) {
            throw new WP2AuthenticationException(e);
        } catch (FeignException e) {
            throw new WP2BusinessException(e);
        }
    }
}
