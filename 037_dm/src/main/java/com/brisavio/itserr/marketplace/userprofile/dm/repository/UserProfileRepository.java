/*
 * Data access for user profiles: paged lookups by id or username, and three custom queries. One
 * JPQL query feeds autocomplete, one JPQL query resolves mixed identifiers, and one native
 * PostgreSQL query matches profile interests.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileAutoCompleteDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserProfileEntity;

import jakarta.validation.constraints.NotEmpty;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the UserProfile entity.
 */
@SuppressWarnings("unused")
@Repository
public interface UserProfileRepository extends JpaRepository<UserProfileEntity, UUID> {

    @NonNull
    Page<UserProfileEntity> findAllByIdIn(@NonNull Collection<UUID> ids, @NonNull Pageable pageable);

    /**
     * Builds the DTO directly through a constructor expression, so no entity is loaded. A row
     * matches when the term occurs anywhere in the username, first name or last name, ignoring
     * case; for example, the term "Ar" matches a username "maria".
     */
    @Query("SELECT NEW com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileAutoCompleteDto(" +
            "u.id, u.firstName, u.lastName, u.preferredUsername, u.email, u.imageUrl) " +
            "FROM UserProfileEntity u " +
            "WHERE LOWER(u.preferredUsername) LIKE LOWER(CONCAT('%', CONCAT(:term, '%'))) " +
            "OR LOWER(u.firstName) LIKE LOWER(CONCAT('%', CONCAT(:term, '%'))) " +
            "OR LOWER(u.lastName) LIKE LOWER(CONCAT('%', CONCAT(:term, '%')))"
    )
    Page<OutputUserProfileAutoCompleteDto> findUsersForAutocomplete(@Param("term") String term,
                                                                    @NonNull Pageable pageable);

    @NonNull
    Page<UserProfileEntity> findAllByPreferredUsernameIn(@NotEmpty Collection<String> preferredUsernames, Pageable pageable);

    /**
     * Tests each string against the id as text, the email and the username, so one list may mix
     * the three kinds of identifier.
     */
    @Query("SELECT up FROM UserProfileEntity up WHERE CAST(up.id AS string) IN :tokenInfos OR up.email IN :tokenInfos OR up.preferredUsername IN :tokenInfos")
    List<UserProfileEntity> findByMixedTokenInfo(@Param("tokenInfos") List<String> tokenInfos);

    /**
     * Splits the input on the delimiter and lowercases each piece. For public profiles only, it
     * decodes the interests stored as a large object (UTF-8) and splits them on the interests
     * delimiter. It keeps a profile when any interest occurs as a whole word in any piece,
     * ignoring case: interest "art" matches "history of art" but not "artist". It returns distinct
     * ids in ascending order.
     */
    @Query(value = """
        with strings_to_check as (
          select
            lower(unnest(string_to_array(:stringsToCheck, :delimiter))) as str),
        up_interests as (
          select
            up.id,
            lower(unnest(string_to_array(convert_from(lo_get(up.interests::oid), 'UTF-8'), :interestsDelimiter))) as interests
          from
            user_profile up
          where up.public_profile = true
        )
          select
            distinct up_interests.id
          from
            up_interests
          cross join strings_to_check
          where
            /* strings_to_check.str like '%' || interests || '%'  -- contains check */
            regexp_like(strings_to_check.str, '\\y' || interests || '\\y', 'i') /* words check */
          order by up_interests.id
      """, nativeQuery = true)
    List<UUID> findMatchingInterests(@Param("stringsToCheck") String stringsToCheck
        , @Param("delimiter") String delimiter
        , @Param("interestsDelimiter") String interestsDelimiter);
}
