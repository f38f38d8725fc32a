/*
 * Exposes paragraph editing on an institutional page. Each method delegates to ParagraphService
 * and returns the whole enclosing page, not the paragraph, shaped by the projection arguments.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.institutional_page.bs.api.ParagraphApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.ParagraphService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class ParagraphController implements ParagraphApi {

    private final ParagraphService paragraphService;

    /**
     * Adds a paragraph to the page and answers 201. position is a boxed Integer, so it can arrive
     * null and is passed on as is.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> createParagraph(
            final UUID institutionalPageId, final Integer position, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications,
            final InputParagraphDto inputParagraphDto) {
        final OutputInstitutionalPageDto institutionalPage = paragraphService.createParagraph(
                institutionalPageId, position, outputProjection, associationsToLoad, withPublications,
                inputParagraphDto);

        return new ResponseEntity<>(institutionalPage, HttpStatus.CREATED);
    }

    /**
     * Replaces the paragraph's content from the DTO and answers 200 with the page; both the page
     * id and the paragraph id are forwarded.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> updateParagraph(
            final UUID institutionalPageId, final UUID paragraphId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications,
            final InputParagraphDto inputParagraphDto) {
        final OutputInstitutionalPageDto institutionalPage = paragraphService.updateParagraph(
                institutionalPageId, paragraphId, outputProjection, associationsToLoad, withPublications,
                inputParagraphDto);

        return new ResponseEntity<>(institutionalPage, HttpStatus.OK);
    }

    /**
     * Answers 200 with the page body after the deletion, unlike deleteInstitutionalPage, which
     * sends 204 with no body.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> deleteParagraph(
            final UUID institutionalPageId, final UUID paragraphId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications) {
        final OutputInstitutionalPageDto institutionalPage = paragraphService.deleteParagraph(
                institutionalPageId, paragraphId, outputProjection, associationsToLoad, withPublications);

        return new ResponseEntity<>(institutionalPage, HttpStatus.OK);
    }

}
