/*
 * Propagates a changed user profile to the indexed documents that reference it.
 * syncDocumentsForUserProfile looks up the PEOPLE sync settings and searches for documents whose
 * foreign-key keyword fields hold the profile id. It then calls the implementation's
 * syncDocumentForUserProfile on each hit, in pages. The remaining helpers compare and copy name,
 * email, ORCID and location into embedded minimal-profile and registered-author objects, so a
 * write can be skipped when nothing differs.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.bean.QuerySearchFields;
import com.brisavio.itserr.marketplace.search.dm.bean.SearchRequest;
import com.brisavio.itserr.marketplace.search.dm.config.SearchProperties;
import com.brisavio.itserr.marketplace.search.dm.entity.RegisteredAuthor;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;
import com.brisavio.itserr.marketplace.search.dm.enums.AssociationCategory;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface SyncUserProfileService<T> {

    void syncDocumentForUserProfile(@NonNull T t, @NonNull UserProfile userProfile);

    @NonNull
    Page<T> searchDocumentsForUserProfileSync(@NonNull SearchRequest searchRequest,
                                              @NonNull Pageable pageable);

    default void syncDocumentsForUserProfile(@NonNull UserProfile userProfile,
                                             @NonNull SearchProperties searchProperties) {

        // Returns without work when no sync list is configured or when it has no PEOPLE entry;
        // only the first PEOPLE entry is used.
        if (searchProperties.syncList() == null) {
            return;
        }

        // Find people fk mapping
        final Optional<SearchProperties.SyncProperties> syncPropertiesOptional = searchProperties.syncList().stream()
                .filter(sp -> AssociationCategory.PEOPLE.equals(sp.associationCategory()))
                .findFirst();
        if (syncPropertiesOptional.isEmpty()) {
            return;
        }

        // Build search request by foreign keys
        final QuerySearchFields querySearchFields = QuerySearchFields.builder()
                .fieldType(QuerySearchFields.TYPE_KEYWORD)
                .fieldNames(syncPropertiesOptional.get().foreignKeyProperties())
                .build();
        // The profile id becomes the terms, searched over the configured foreign-key fields as
        // keywords, which overrides the service's usual term search fields.
        final SearchRequest searchRequest = SearchRequest.builder()
                .terms(userProfile.getId())
                .termSearchFields(List.of(querySearchFields))
                .build();
        int page = 0;
        // Page size for each batch fetch, taken from the PEOPLE sync settings.
        final int pageSize = syncPropertiesOptional.get().fetchPageSize();
        Page<T> entityPage;

        // Sync documents by batch
        do {
            final Pageable pageable = PageRequest.of(page, pageSize);
            entityPage = searchDocumentsForUserProfileSync(searchRequest, pageable);
            // Ends immediately on an empty page, including the very first one when no document
            // references the profile.
            if (entityPage.isEmpty()) {
                return;
            }
            entityPage.forEach(entity ->
                    syncDocumentForUserProfile(entity, userProfile));
            // Advances to the next page only after a full page and while pages remain; for example
            // 40 matches with size 20 sync pages 0 and 1, then page 2 reaches the total of 2 pages
            // and stops.
            page++;
        } while (entityPage.getNumberOfElements() >= pageSize && page < entityPage.getTotalPages());
    }

    // User profile minimal

    default boolean isUserProfileMinimalUpdated(@NonNull UserProfileMinimal userProfileMinimal,
                                                @NonNull UserProfile userProfile) {

        // Checks the same four fields that updateUserProfileMinimal copies, so a true result means
        // the copy changes something.
        return !Objects.equals(userProfile.getFirstName(), userProfileMinimal.getFirstName())
                || !Objects.equals(userProfile.getLastName(), userProfileMinimal.getLastName())
                || !Objects.equals(userProfile.getEmail(), userProfileMinimal.getEmail())
                || !Objects.equals(userProfile.getOrcid(), userProfileMinimal.getOrcid());
    }

    default void updateUserProfileMinimal(@NonNull UserProfileMinimal userProfileMinimal,
                                          @NonNull UserProfile userProfile) {

        userProfileMinimal.setFirstName(userProfile.getFirstName());
        userProfileMinimal.setLastName(userProfile.getLastName());
        userProfileMinimal.setEmail(userProfile.getEmail());
        userProfileMinimal.setOrcid(userProfile.getOrcid());
    }

    // Registered author user profile

    default boolean isRegisteredAuthorUserProfileUpdated(
            @NonNull RegisteredAuthor registeredAuthor,
            @NonNull UserProfile userProfile) {

        // The author's location is compared with the profile's working location, matching the
        // mapping used in updateRegisteredAuthorUserProfile.
        return !Objects.equals(registeredAuthor.getFirstName(), userProfile.getFirstName())
                || !Objects.equals(registeredAuthor.getLastName(), userProfile.getLastName())
                || !Objects.equals(registeredAuthor.getEmail(), userProfile.getEmail())
                || !Objects.equals(registeredAuthor.getOrcid(), userProfile.getOrcid())
                || !Objects.equals(registeredAuthor.getLocation(), userProfile.getWorkingLocation());
    }

    default void updateRegisteredAuthorUserProfile(
            @NonNull RegisteredAuthor registeredAuthor,
            @NonNull UserProfile userProfile) {

        // Overwrites all five fields unconditionally, including with null values from the profile.
        registeredAuthor.setFirstName(userProfile.getFirstName());
        registeredAuthor.setLastName(userProfile.getLastName());
        registeredAuthor.setEmail(userProfile.getEmail());
        registeredAuthor.setOrcid(userProfile.getOrcid());
        registeredAuthor.setLocation(userProfile.getWorkingLocation());
    }
}
