/*
 * Gives Spring Data JPA access to news rows, adding an owner-scoped lookup and a native query over
 * the JSON list of institutional pages.
 */
package com.brisavio.itserr.marketplace.news.dm.repository;

import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface NewsRepository extends JpaRepository<NewsEntity, UUID> {

    /**
     * Matches on both creator and id, so an existing news item owned by another user comes back
     * empty.
     */
    Optional<NewsEntity> findByCreatorIdAndId(UUID userId, UUID newsId);

    /**
     * A PostgreSQL query that returns news whose institutional_pages JSON array holds an element
     * whose id text equals the given UUID string.
     */
    @Query(value = """
            SELECT * FROM news
            WHERE EXISTS (
                SELECT 1 FROM jsonb_array_elements(institutional_pages::jsonb) AS elem
                WHERE elem->>'id' = :#{#institutionalPageId.toString()}
            )
            """, nativeQuery = true)
    List<NewsEntity> findByInstitutionalPageId(@Param("institutionalPageId") UUID institutionalPageId);
}
