/*
 * Declares the operations on institutional pages: creating, listing, searching, reading, updating
 * and deleting them, moving one to another folder, listing a hierarchy from a root page, and a
 * moderation flow of requests, review lists and an accept-or-reject decision. Every method takes
 * the calling user's UUID except the three published-page methods. Every method except the final
 * two also takes an OutputProjection and a set of association names that shape the returned DTO.
 * Each list-style method takes a Spring Data Pageable and returns a Page.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPModerationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputModerationDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;

import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface InstitutionalPageService {

  @NonNull OutputInstitutionalPageDto createInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputCreateInstitutionalPageDto inputCreateInstitutionalPageDto);

  /**
   * Both the view selector and the primitive recursive flag have no default in the signature, so
   * every caller must choose them explicitly; the Pageable carries page number, size and sort for
   * the returned Page.
   */
  @NonNull Page<OutputInstitutionalPageDto> findAllInstitutionalPages(
      @NonNull UUID callingUser,
      @NonNull InstitutionalPageView institutionalPageView,
      boolean recursive,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable);

  /**
   * Takes the same inputs as the listing above minus the recursive flag, with a member search DTO
   * added as the last argument.
   */
  @NonNull Page<OutputInstitutionalPageDto> searchInstitutionalPages(
      @NonNull UUID callingUser,
      @NonNull InstitutionalPageView institutionalPageView,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable,
      @NonNull InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto);

  /**
   * lastUpdated is a primitive flag next to the view, so one id lookup can be requested in more
   * than one variant while still returning a single DTO.
   */
  @NonNull OutputInstitutionalPageDto findInstitutionalPageById(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull InstitutionalPageView institutionalPageView,
      boolean lastUpdated,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull OutputInstitutionalPageDto updateInstitutionalPageById(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputUpdateInstitutionalPageDto inputUpdateInstitutionalPageDto);

  @NonNull OutputInstitutionalPageDto deleteInstitutionalPageById(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  /**
   * Takes a root page id and returns a Page, so the results under one root may span several pages
   * and the caller must page through them.
   */
  @NonNull Page<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(
      @NonNull UUID callingUser,
      @NonNull UUID rootInstitutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable);

  @NonNull OutputInstitutionalPageDto updateFolderId(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID newFolderId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  /**
   * The published-page methods take no calling user, so their results cannot vary with the caller
   * through the arguments.
   */
  @NonNull Page<OutputInstitutionalPageDto> findAllPublishedInstitutionalPages(
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable);

  @NonNull Page<OutputInstitutionalPageDto> searchPublishedInstitutionalPages(
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable,
      @NonNull InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto);

  @NonNull OutputInstitutionalPageDto findPublishedInstitutionalPageById(
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull OutputInstitutionalPageDto requestModerationInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull OutputInstitutionalPageDto requestPublicationInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull Page<OutputInstitutionalPageDto> findAllModerationInstitutionalPages(
      @NonNull UUID callingUser,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable);

  @NonNull Page<OutputInstitutionalPageDto> searchModerationInstitutionalPages(
      @NonNull UUID callingUser,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable,
      @NonNull
          InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto);

  @NonNull OutputInstitutionalPageDto findModerationInstitutionalPageById(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  /**
   * Returns an OutputModerationDto rather than a page DTO, and the decision arrives in the patch
   * DTO passed last.
   */
  @NonNull OutputModerationDto acceptOrRejectPendingInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPModerationRequestDto inputPatchIPModerationRequestDto);

  /**
   * The two update-request methods take only the caller and the page id; the first returns its own
   * OutputRequestUpdateDto and the second returns nothing, so neither result can be shaped by
   * projection or associations.
   */
  @NonNull OutputRequestUpdateDto requestUpdateInstitutionalPageById(
      @NonNull UUID callingUser, @NonNull UUID id);

  void cancelUpdateInstitutionalPageById(@NonNull UUID callingUser, @NonNull UUID id);
}
