/*
 * Declares paragraph editing on an institutional page: adding one at an optional position,
 * updating one by id and removing one by id. Each method returns the whole page DTO, shaped by
 * projection and associations, rather than the paragraph alone.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;

import java.util.Set;
import java.util.UUID;

import org.springframework.lang.NonNull;

public interface ParagraphService {

  @NonNull OutputInstitutionalPageDto addParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      Integer targetPosition,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputParagraphDto inputParagraphDto);

  @NonNull OutputInstitutionalPageDto updateParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID paragraphId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputParagraphDto inputParagraphDto);

  @NonNull OutputInstitutionalPageDto removeParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID paragraphId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);
}
