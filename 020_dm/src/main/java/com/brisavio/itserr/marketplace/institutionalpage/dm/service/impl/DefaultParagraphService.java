/*
 * Implements paragraph editing with one transaction per call, and every method takes the same
 * steps: the caller must pass verifyWpLeaderOrThrow, the page is loaded through
 * retrieveLatestForMemberById, passed through the moderation handler, rejected if another user
 * holds the update lock, cleared of that lock, saved, and mapped to the output DTO. Because of
 * rollbackFor = Exception.class, any exception, checked or not, rolls back the whole call.
 * updateParagraph and removeParagraph change the paragraphs before the moderation handler runs,
 * while addParagraph inserts into the entity the handler returns.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service.impl;

import com.brisavio.itserr.marketplace.institutionalpage.dm.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.InstitutionalPageHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.InstitutionalPageModerationHandler;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.MemberHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.InvalidParagraphPositionException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.ParagraphNotFoundException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.UpdateLockedException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.ParagraphMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.ParagraphService;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultParagraphService implements ParagraphService {

  private final ParagraphMapper paragraphMapper;

  private final MemberHelper memberHelper;
  private final InstitutionalPageHelper institutionalPageHelper;
  private final DtoBuilder dtoBuilder;
  private final InstitutionalPageModerationHandler institutionalPageModerationHandler;

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto addParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      Integer targetPosition,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputParagraphDto inputParagraphDto) {

    // Check for membership
		memberHelper.verifyWpLeaderOrThrow(callingUser, id);

    // Retrieve target Entity
    InstitutionalPageEntity retrievedInstitutionalPage =
        institutionalPageHelper.retrieveLatestForMemberById(callingUser, id);

    // Check if entity is Updatable and Update it

    InstitutionalPageEntity institutionalPage =
        institutionalPageModerationHandler.update(
            callingUser, id, retrievedInstitutionalPage);

    // Check if institutionalPage is locked for update
		UUID updateLockedBy = institutionalPage.getUpdateLockedBy();
		// The lock blocks only other users: a null updateLockedBy or one equal to the caller lets
		// the call proceed, while a lock held by another user throws UpdateLockedException and
		// nothing from this call is committed.
		if (updateLockedBy != null && !updateLockedBy.equals(callingUser))
			throw new UpdateLockedException(id, updateLockedBy);

    // Reset update lock
		institutionalPage.setUpdateLockedBy(null);

    // Insert new paragraph

    List<ParagraphEntity> paragraphs = institutionalPage.getParagraphs();
    // A null targetPosition means append: with three paragraphs it becomes 3, the end index.
    int insertPosition = (targetPosition != null) ? targetPosition : paragraphs.size();

    // Valid positions run from 0 to size inclusive, because List.add accepts the end index; with
    // three paragraphs, 0 puts the new one first, 3 appends, and -1 or 4 throws with the bounds 0
    // and 3.
    if (insertPosition < 0 || insertPosition > paragraphs.size()) {
      throw new InvalidParagraphPositionException(insertPosition, 0, paragraphs.size());
    }

    ParagraphEntity newParagraph = paragraphMapper.toEntity(inputParagraphDto);
    // The back reference to the page is set before the paragraph is added, so both sides of the
    // relation point at each other when the page is saved.
    newParagraph.setInstitutionalPage(institutionalPage);
    // Adding at an index shifts the paragraph already there, and every later one, one place right,
    // so the existing order is kept.
    paragraphs.add(insertPosition, newParagraph);

    // Persist institutionalPage
    InstitutionalPageEntity savedInstitutionalPage =
        institutionalPageHelper.save(callingUser, institutionalPage);

    // The DTO is built from the entity that save returns, not from the one edited above.
    return dtoBuilder.mapEntityToDto(
        callingUser, savedInstitutionalPage, outputProjection, associationsToLoad);
  }

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto updateParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID paragraphId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputParagraphDto inputParagraphDto) {

    // Check for membership
		memberHelper.verifyWpLeaderOrThrow(callingUser, id);

    // Retrieve target Entity
    InstitutionalPageEntity retrievedInstitutionalPage =
        institutionalPageHelper.retrieveLatestForMemberById(callingUser, id);

    // The paragraph is looked up in the entity as loaded, before the moderation handler runs; only
    // the first match by id is edited, and no match throws ParagraphNotFoundException naming both
    // ids.
    ParagraphEntity foundParagraph =
        retrievedInstitutionalPage.getParagraphs().stream()
            .filter(paragraph -> paragraph.getId().equals(paragraphId))
            .findFirst()
            .orElseThrow(() -> new ParagraphNotFoundException(paragraphId, id));

    // The edit goes into the retrieved entity, and that same entity is then handed to the
    // moderation handler.
    paragraphMapper.updateEntity(foundParagraph, inputParagraphDto);

    // Check if entity is Updatable and Update it
    InstitutionalPageEntity institutionalPage =
        institutionalPageModerationHandler.update(
            callingUser, id, retrievedInstitutionalPage);

    // Check if institutionalPage is locked for update
		UUID updateLockedBy = institutionalPage.getUpdateLockedBy();
		// The lock rule is the same as in addParagraph; a lock held by another user rolls back the
		// paragraph edit already made above.
		if (updateLockedBy != null && !updateLockedBy.equals(callingUser))
			throw new UpdateLockedException(id, updateLockedBy);

    // Reset update lock
		institutionalPage.setUpdateLockedBy(null);

    // Persist institutionalPage
    InstitutionalPageEntity savedInstitutionalPage =
        institutionalPageHelper.save(callingUser, institutionalPage);

    return dtoBuilder.mapEntityToDto(
        callingUser, savedInstitutionalPage, outputProjection, associationsToLoad);
  }

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto removeParagraph(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID paragraphId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // Check for membership
		memberHelper.verifyWpLeaderOrThrow(callingUser, id);

    // Retrieve target Entity
    InstitutionalPageEntity retrievedInstitutionalPage =
        institutionalPageHelper.retrieveLatestForMemberById(callingUser, id);

    // removeIf drops every paragraph whose id matches and reports whether any was removed, and the
    // next check turns a false result into a not-found error.
    boolean paragraphRemoved =
        retrievedInstitutionalPage.getParagraphs().removeIf(paragraph -> paragraph.getId().equals(paragraphId));

    if (!paragraphRemoved) {
      throw new ParagraphNotFoundException(paragraphId, id);
    }

    // Check if entity is Updatable and Update it
    InstitutionalPageEntity institutionalPage =
        institutionalPageModerationHandler.update(
            callingUser, id, retrievedInstitutionalPage);

    // Check if institutionalPage is locked for update
		UUID updateLockedBy = institutionalPage.getUpdateLockedBy();
		// The lock rule is the same as in addParagraph; a lock held by another user rolls back the
		// removal already made above.
		if (updateLockedBy != null && !updateLockedBy.equals(callingUser))
			throw new UpdateLockedException(id, updateLockedBy);

    // Reset update lock
		institutionalPage.setUpdateLockedBy(null);

    // Persist institutionalPage
    InstitutionalPageEntity savedInstitutionalPage =
        institutionalPageHelper.save(callingUser, institutionalPage);

    return dtoBuilder.mapEntityToDto(
        callingUser, savedInstitutionalPage, outputProjection, associationsToLoad);
  }
}
