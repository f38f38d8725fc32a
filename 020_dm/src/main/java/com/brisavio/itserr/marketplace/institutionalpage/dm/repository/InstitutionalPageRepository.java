/*
 * Reads institutional pages from the institutional_page table, where originals, version rows and
 * nested pages live side by side. A row points at its original through
 * original_institutional_page_id, is treated as latest when updated_institutional_page_id is null,
 * and lists ancestors in ancestor_institutional_page_ids, whose first element the queries use as
 * the hierarchy root. The native queries resolve identity with coalesce: coalesce(original, id)
 * gives the id a version refers back to, and coalesce(ancestors[1], original, id) gives the root.
 * Derived finders fetch versions or children, while the paged queries combine optional filters
 * switched off by false flags or null values.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.repository;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Besides the derived and native finders below, JpaSpecificationExecutor lets callers run
 * Criteria-based Specification queries against the same entity, a second route to filtered reads
 * alongside the hand-written SQL.
 */
@Repository
public interface InstitutionalPageRepository extends JpaRepository<InstitutionalPageEntity, UUID>, JpaSpecificationExecutor<InstitutionalPageEntity> {

    /**
     * Derived query for the row whose original_institutional_page_id equals the given id. It
     * returns an empty Optional when no such row exists; if more than one row points at the same
     * original, Spring Data raises an incorrect-result-size exception rather than choosing one.
     */
    Optional<InstitutionalPageEntity> findByOriginalInstitutionalPageId(UUID institutionalPageID);

    /**
     * Loads the direct children of several parents in one query, keeping only rows whose
     * original_institutional_page_id is null, so version rows are left out. Matching uses
     * parent_institutional_page_id alone, so grandchildren and deeper descendants are not
     * returned.
     */
    List<InstitutionalPageEntity> findAllByParentInstitutionalPageIdInAndOriginalInstitutionalPageIdIsNull(List<UUID> parentIds);

    /**
     * Single-parent form of the previous finder: direct children of one page, again excluding any
     * row that carries an original id.
     */
    List<InstitutionalPageEntity> findAllByParentInstitutionalPageIdAndOriginalInstitutionalPageIdIsNull(UUID parentId);

    /**
     * Paged filter over all pages with no membership check. Each condition is off when its flag is
     * false or its nullable value is null, so the IN lists only matter when their apply flag is
     * true. The id filter compares coalesce(original, id), so ids [A] returns A and every row
     * whose original is A. searchText is a case-insensitive substring match wrapped in %; % and _
     * inside it still act as wildcards, and the cast types the parameter inside concat. The
     * countQuery must keep the same WHERE clause or page totals disagree with content.
     */
    @Query(
        value = """
            select ip.*
            from institutional_page ip
            where
                (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:applyInstitutionalPageIdsFilter = false or coalesce(ip.original_institutional_page_id, ip.id) in (:institutionalPageIds))
                and (:published is null or ip.published = :published)
                and (:category is null or ip.category = :category)
                and (:rootLevelOnly = false or ip.parent_institutional_page_id is null)
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
                and (:latestVersionOnly = false or ip.updated_institutional_page_id is null)
                and (:searchText is null or lower(ip.name) like lower(concat('%', cast(:searchText as varchar), '%')))
        """,
        countQuery = """
            select count(ip.id)
            from institutional_page ip
            where
                (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:applyInstitutionalPageIdsFilter = false or coalesce(ip.original_institutional_page_id, ip.id) in (:institutionalPageIds))
                and (:published is null or ip.published = :published)
                and (:category is null or ip.category = :category)
                and (:rootLevelOnly = false or ip.parent_institutional_page_id is null)
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
                and (:latestVersionOnly = false or ip.updated_institutional_page_id is null)
                and (:searchText is null or lower(ip.name) like lower(concat('%', cast(:searchText as varchar), '%')))
        """,
        nativeQuery = true
    )
    Page<InstitutionalPageEntity> findAllFiltered(
        Pageable pageable,

        @Param("applyModerationStatusesFilter") boolean applyModerationStatusesFilter,
        @Param("moderationStatuses") List<String> moderationStatuses,

        @Param("applyInstitutionalPageIdsFilter") boolean applyInstitutionalPageIdsFilter,
        @Param("institutionalPageIds") List<UUID> institutionalPageIds,

        @Param("published") Boolean published,
        @Param("category") String category,
        @Param("rootLevelOnly") boolean rootLevelOnly,
        @Param("originalVersionOnly") boolean originalVersionOnly,
        @Param("latestVersionOnly") boolean latestVersionOnly,
        @Param("searchText") String searchText
    );

    /**
     * Paged listing as seen by :userId. The LEFT JOIN attaches a membership when the user is a
     * regular member of the page or its original, or a wp_lead of the page's root; wpLeaderOnly
     * drops regular memberships. Matched pages pass if private with includePrivateAndMember or
     * published with includePublishedAndMember, and only they get the version filters. Unmatched
     * pages pass only with includePublishedAndNotMember, published true and moderation_status
     * equal to the approved label. Example: a lead of root R matches descendant D with ancestors
     * [R, P]; a regular member of R does not.
     */
    @Query(
        value = """
            SELECT ip.*
            FROM institutional_page ip
            LEFT JOIN institutional_page_member member
                ON
                (
                    member.member_id = :userId
                    AND (:wpLeaderOnly = false OR member.wp_lead = true)
                    AND
                    (
                        (
                            member.wp_lead = false
                            AND
                            coalesce(ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                        )
                        OR
                        (
                            member.wp_lead = true
                            AND
                            coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                        )
                    )
                )
            WHERE
                (:applyModerationStatusesFilter = false OR ip.moderation_status IN (:moderationStatuses))
                AND (:applyInstitutionalPageIdsFilter = false OR coalesce(ip.original_institutional_page_id, ip.id) IN (:institutionalPageIds))
                AND (:category IS NULL OR ip.category = :category)
                AND (:rootLevelOnly = false OR ip.parent_institutional_page_id IS NULL)
                AND (:searchText IS NULL OR lower(ip.name) LIKE lower(concat('%', cast(:searchText AS varchar), '%')))
                AND
                (
                    (
                        member.member_id IS NOT NULL
                        AND
        		        (
        		    	    ( :includePrivateAndMember = true AND ip.published = false )
        				    OR
        				    ( :includePublishedAndMember = true AND ip.published = true )
        			    )
                        AND (:originalVersionOnly = false OR ip.original_institutional_page_id IS NULL)
                        AND (:latestVersionOnly = false OR ip.updated_institutional_page_id IS NULL)
                    )
                    OR
                    (
                        member.member_id IS NULL
                        AND :includePublishedAndNotMember = true
                        AND ip.published = true
                        AND ip.moderation_status = :approvedModerationStatusLabel
                    )
                )
        """,
        countQuery = """
            SELECT COUNT(ip.id)
            FROM institutional_page ip
            LEFT JOIN institutional_page_member member
                ON
                (
                    member.member_id = :userId
                    AND (:wpLeaderOnly = false OR member.wp_lead = true)
                    AND
                    (
                        (
                            member.wp_lead = false
                            AND
                            coalesce(ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                        )
                        OR
                        (
                            member.wp_lead = true
                            AND
                            coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                        )
                    )
                )
            WHERE
                (:applyModerationStatusesFilter = false OR ip.moderation_status IN (:moderationStatuses))
                AND (:applyInstitutionalPageIdsFilter = false OR coalesce(ip.original_institutional_page_id, ip.id) IN (:institutionalPageIds))
                AND (:category IS NULL OR ip.category = :category)
                AND (:rootLevelOnly = false OR ip.parent_institutional_page_id IS NULL)
                AND (:searchText IS NULL OR lower(ip.name) LIKE lower(concat('%', cast(:searchText AS varchar), '%')))
                AND
                (
                    (
                        member.member_id IS NOT NULL
                        AND
        		        (
        		    	    ( :includePrivateAndMember = true AND ip.published = false )
        				    OR
        				    ( :includePublishedAndMember = true AND ip.published = true )
        			    )
                        AND (:originalVersionOnly = false OR ip.original_institutional_page_id IS NULL)
                        AND (:latestVersionOnly = false OR ip.updated_institutional_page_id IS NULL)
                    )
                    OR
                    (
                        member.member_id IS NULL
                        AND :includePublishedAndNotMember = true
                        AND ip.published = true
                        AND ip.moderation_status = :approvedModerationStatusLabel
                    )
                )
        """,
        nativeQuery = true
    )
    Page<InstitutionalPageEntity> findAllForMemberFiltered(
        Pageable pageable,

        @Param("userId") UUID userId,
        @Param("wpLeaderOnly") boolean wpLeaderOnly,

        @Param("applyModerationStatusesFilter") boolean applyModerationStatusesFilter,
        @Param("moderationStatuses") List<String> moderationStatuses,

        @Param("applyInstitutionalPageIdsFilter") boolean applyInstitutionalPageIdsFilter,
        @Param("institutionalPageIds") List<UUID> institutionalPageIds,

        @Param("includePrivateAndMember") boolean includePrivateAndMember,
        @Param("includePublishedAndMember") boolean includePublishedAndMember,
        @Param("includePublishedAndNotMember") boolean includePublishedAndNotMember,

        @Param("category") String category,
        @Param("rootLevelOnly") boolean rootLevelOnly,
        @Param("originalVersionOnly") boolean originalVersionOnly,
        @Param("latestVersionOnly") boolean latestVersionOnly,
        @Param("searchText") String searchText,
        @Param("approvedModerationStatusLabel") String approvedModerationStatusLabel
    );

    /**
     * Returns pages of the hierarchy rooted at rootInstitutionalPageId, but only when :userId has
     * a lead membership row on that root; otherwise the inner join yields an empty page. A row
     * belongs when coalesce(ancestors[1], original, id) equals the root: a row whose first
     * ancestor is the root, a row without ancestors whose original is the root, or the root
     * itself. Only moderation status and originalVersionOnly filter the result; published,
     * category and latest-version conditions are not applied here.
     */
    @Query(
        value = """
            select ip.*
            from institutional_page ip
            join institutional_page_member member
                on
                (
                    member.member_id = :userId
                    and member.institutional_page_id = :rootInstitutionalPageId
                    and member.wp_lead = true
                    and coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                )
            where
                (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
        """,
        countQuery = """
            select count(ip.id)
            from institutional_page ip
            join institutional_page_member member
                on
                (
                    member.member_id = :userId
                    and member.institutional_page_id = :rootInstitutionalPageId
                    and member.wp_lead = true
                    and coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = member.institutional_page_id
                )
            where
                (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
        """,
        nativeQuery = true
    )
    Page<InstitutionalPageEntity> findHierarchyForMemberFiltered(
        Pageable pageable,

        @Param("userId") UUID userId,
        @Param("rootInstitutionalPageId") UUID rootInstitutionalPageId,

        @Param("applyModerationStatusesFilter") boolean applyModerationStatusesFilter,
        @Param("moderationStatuses") List<String> moderationStatuses,
        @Param("originalVersionOnly") boolean originalVersionOnly
    );

    /**
     * Same hierarchy selection as the previous query but without the membership join, so it
     * applies no access check itself and returns the tree for any caller. With
     * applyModerationStatusesFilter and originalVersionOnly both false, every row resolving to the
     * root is returned, paged by the Pageable.
     */
    @Query(
        value = """
            select ip.*
            from institutional_page ip
            where
                coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = :rootInstitutionalPageId
                and (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
        """,
        countQuery = """
            select count(ip.id)
            from institutional_page ip
            where
                coalesce(ip.ancestor_institutional_page_ids[1], ip.original_institutional_page_id, ip.id) = :rootInstitutionalPageId
                and (:applyModerationStatusesFilter = false or ip.moderation_status in (:moderationStatuses))
                and (:originalVersionOnly = false or ip.original_institutional_page_id is null)
        """,
        nativeQuery = true
    )
    Page<InstitutionalPageEntity> findHierarchyFiltered(
        Pageable pageable,

        @Param("rootInstitutionalPageId") UUID rootInstitutionalPageId,
        @Param("applyModerationStatusesFilter") boolean applyModerationStatusesFilter,
        @Param("moderationStatuses") List<String> moderationStatuses,
        @Param("originalVersionOnly") boolean originalVersionOnly
    );

}
