/*
 * Handles paragraph changes on a page through ParagraphApi. Each handler logs its route, then
 * calls ParagraphService once with the caller id from JwtTokenHolder, the page id and the output
 * options. Every handler returns the whole page DTO after the change rather than the paragraph
 * alone. No state is kept beyond the service.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.api.ParagraphApi;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.ParagraphService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
@RequiredArgsConstructor
public class ParagraphController implements ParagraphApi {

    private final ParagraphService paragraphService;

    @Override
    public OutputInstitutionalPageDto addParagraph(final UUID institutionalPageId, final Integer position,
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final InputParagraphDto inputParagraphDto) {
        // Position is a boxed Integer and is passed on unchanged, null included; any range or null
        // check happens in the service.
        log.debug("POST /institutional-page/institutional-pages/{}/paragraphs, position: {}", institutionalPageId, position);
        return paragraphService.addParagraph(JwtTokenHolder.getUserIdOrThrow(), institutionalPageId, position,
                outputProjection, associationsToLoad, inputParagraphDto);
    }

    @Override
    public OutputInstitutionalPageDto updateParagraph(final UUID institutionalPageId, final UUID paragraphId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final InputParagraphDto inputParagraphDto) {
        log.debug("PUT /institutional-page/institutional-pages/{}/paragraphs/{}", institutionalPageId, paragraphId);
        // Both the page id and the paragraph id come from the path, and the body replaces the
        // paragraph's input fields through the service.
        return paragraphService.updateParagraph(JwtTokenHolder.getUserIdOrThrow(), institutionalPageId, paragraphId,
                outputProjection, associationsToLoad, inputParagraphDto);
    }

    @Override
    public OutputInstitutionalPageDto removeParagraph(final UUID institutionalPageId, final UUID paragraphId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("DELETE /institutional-page/institutional-pages/{}/paragraphs/{}", institutionalPageId, paragraphId);
        // The result is the page DTO, so the client sees the remaining paragraphs after the
        // removal.
        return paragraphService.removeParagraph(JwtTokenHolder.getUserIdOrThrow(), institutionalPageId, paragraphId,
                outputProjection, associationsToLoad);
    }
}
