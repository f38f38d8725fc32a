/*
 * Propagates a changed institutional page to the indexed documents that reference it.
 * syncDocumentsForInstitutionalPage finds the INSTITUTIONAL_PAGE sync settings and searches for
 * documents whose foreign-key keyword fields hold the page id. It then calls the implementation's
 * syncDocumentForInstitutionalPage on each hit, one page of results at a time. The remaining
 * helpers compare and copy the page name and root id into embedded minimal-page and user-project
 * objects, so implementations can skip a write when nothing differs.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.bean.QuerySearchFields;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPageMinimal;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileProject;
import com.brisavio.itserr.marketplace.search.dm.enums.AssociationCategory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface SyncInstitutionalPageService<T> {

    void syncDocumentForInstitutionalPage(T t, InstitutionalPage institutionalPage, boolean isDelete);

    @NonNull
    Page<T> searchDocumentsForInstitutionalPageSync(@NonNull SearchRequest searchRequest,
                                                    @NonNull Pageable pageable);

    default void syncDocumentsForInstitutionalPage(@NonNull InstitutionalPage institutionalPage,
                                                   @NonNull SearchProperties searchProperties,
                                                   boolean isDelete) {

        // Does nothing when no sync list is configured or when it has no INSTITUTIONAL_PAGE entry;
        // only the first matching entry is used.
        if (searchProperties.syncList() == null) {
            return;
        }

        // Find institutional page fk mapping
        final Optional<SearchProperties.SyncProperties> syncPropertiesOptional = searchProperties.syncList().stream()
                .filter(sp -> AssociationCategory.INSTITUTIONAL_PAGE.equals(sp.associationCategory()))
                .findFirst();
        if (syncPropertiesOptional.isEmpty()) {
            return;
        }

        // Build search request by foreign keys
        final QuerySearchFields querySearchFields = QuerySearchFields.builder()
                .fieldType(QuerySearchFields.TYPE_KEYWORD)
                .fieldNames(syncPropertiesOptional.get().foreignKeyProperties())
                .build();
        // Searches for the page id as terms over the foreign-key fields, typed as keyword so that
        // only exact id values match.
        final SearchRequest searchRequest = SearchRequest.builder()
                .terms(institutionalPage.getId())
                .termSearchFields(List.of(querySearchFields))
                .build();
        int page = 0;
        // The batch size comes from the sync settings; each loop pass requests the next page with
        // this size.
        final int pageSize = syncPropertiesOptional.get().fetchPageSize();
        Page<T> entityPage;

        // Sync documents by batch
        do {
            final Pageable pageable = PageRequest.of(page, pageSize);
            entityPage = searchDocumentsForInstitutionalPageSync(searchRequest, pageable);
            // Stops as soon as a page comes back empty, before any sync call is made for it.
            if (entityPage.isEmpty()) {
                return;
            }
            entityPage.forEach(entity ->
                    syncDocumentForInstitutionalPage(entity, institutionalPage, isDelete));
            // The loop continues only after a full page and while pages remain; for example 250
            // matches with size 100 sync pages 0 and 1 fully, then page 2 holds 50 and ends the
            // loop.
            page++;
        } while (entityPage.getNumberOfElements() >= pageSize && page < entityPage.getTotalPages());
    }

    // Institutional Page Minimal

    default boolean isInstitutionalPageMinimalUpdated(
            @NonNull InstitutionalPageMinimal institutionalPageMinimal,
            @NonNull InstitutionalPage institutionalPage) {

        // Only the name is compared, because name is the only field updateInstitutionalPageMinimal
        // copies.
        return !Objects.equals(institutionalPage.getName(), institutionalPageMinimal.getName());
    }

    default void updateInstitutionalPageMinimal(
            @NonNull InstitutionalPageMinimal institutionalPageMinimal,
            @NonNull InstitutionalPage institutionalPage) {

        institutionalPageMinimal.setName(institutionalPage.getName());
    }

    // User profile Project (Institutional Page)

    default boolean isUserProfileInstitutionalPageUpdated(
            @NonNull UserProfileProject userProfileProject,
            @NonNull InstitutionalPage institutionalPage) {

        // When the project is the page itself, its display name and root id are compared; when the
        // page is the project's root, only the root display name is compared; an unrelated page
        // reports no change.
        if (userProfileProject.getProjectId().equals(institutionalPage.getId())) {
            return !Objects.equals(userProfileProject.getDisplayName(), institutionalPage.getName())
                || !Objects.equals(userProfileProject.getRootProjectId(),
                    institutionalPage.getRootInstitutionalPageId());
        }
        else if (Objects.equals(userProfileProject.getRootProjectId(), institutionalPage.getId())) {
            return !Objects.equals(userProfileProject.getRootProjectDisplayName(), institutionalPage.getName());
        }
        else {
            return false;
        }
    }

    default void updateUserProfileInstitutionalPage(
            @NonNull UserProfileProject userProfileProject,
            @NonNull InstitutionalPage institutionalPage) {

        // Uses the same two cases as isUserProfileInstitutionalPageUpdated, so only the fields
        // that the check compares are overwritten.
        if (Objects.equals(userProfileProject.getProjectId(), institutionalPage.getId())) {
            userProfileProject.setDisplayName(institutionalPage.getName());
            userProfileProject.setRootProjectId(institutionalPage.getRootInstitutionalPageId());
        }
        else if (Objects.equals(userProfileProject.getRootProjectId(), institutionalPage.getId())) {
            userProfileProject.setRootProjectDisplayName(institutionalPage.getName());
        }
    }
}
