/*
 * Spring Data JPA repository for favourite searches keyed by UUID. Each query is derived from its
 * method name, and every custom one filters by owner user id.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.repository;

import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

@Repository
public interface FavouriteSearchRepository extends JpaRepository<FavouriteSearchEntity, UUID> {
  /**
   * Both owner and id must match, so another user's search gives an empty Optional.
   */
  Optional<FavouriteSearchEntity> findByUserIdAndId(UUID userId, UUID id);

  Page<FavouriteSearchEntity> findAllByUserId(UUID userId, Pageable pageable);

  /**
   * In derived queries And binds tighter than Or, so the owner id appears once per branch. Pass
   * the same id as userId and nameUserId; either branch matches a case-insensitive substring.
   */
  Page<FavouriteSearchEntity> findAllByUserIdAndSearchTextContainingIgnoreCaseOrUserIdAndNameContainingIgnoreCase(
          UUID userId, String searchText, UUID nameUserId, String name, Pageable pageable);

    /**
     * Same grouping as above, with a context added to each branch, so pass matching owner ids and
     * matching contexts.
     */
    Page<FavouriteSearchEntity> findAllByUserIdAndContextAndSearchTextContainingIgnoreCaseOrUserIdAndContextAndNameContainingIgnoreCase(
            UUID userId, SearchContext context, String searchText, UUID nameUserId, SearchContext nameContext, String name, 
            Pageable pageable);

  Page<FavouriteSearchEntity> findByUserIdAndContext(
          @NonNull UUID userId, @NonNull SearchContext context, Pageable pageable);
}
