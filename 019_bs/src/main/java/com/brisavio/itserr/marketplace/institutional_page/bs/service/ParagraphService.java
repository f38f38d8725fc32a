/*
 * Declares create, update and delete for paragraphs inside one institutional page. Each method
 * returns the whole OutputInstitutionalPageDto, shaped by the projection trio, rather than the
 * paragraph itself.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service;

import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;

import java.util.Set;
import java.util.UUID;

public interface ParagraphService {

    /**
     * position is a boxed Integer, so a null can be passed. What null means is left to the
     * implementation.
     */
    OutputInstitutionalPageDto createParagraph(
            UUID institutionalPageId,
            Integer position,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputParagraphDto inputDto
    );

    /**
     * The paragraph id comes right after the page id, ahead of the shaping arguments.
     */
    OutputInstitutionalPageDto updateParagraph(
            UUID institutionalPageId,
            UUID paragraphId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputParagraphDto inputDto
    );

    /**
     * Returns the page DTO even on delete, unlike
     * InstitutionalPageService.deleteInstitutionalPage, which is void.
     */
    OutputInstitutionalPageDto deleteParagraph(
            UUID institutionalPageId,
            UUID paragraphId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

}
