/*
 * Looks up and removes member requests, each tied to a page, a user and a MemberRequestType.
 * Derived finders filter by combinations of page, user and type, and one native query gathers the
 * requests of a set of users across a whole page hierarchy.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.repository;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface MemberRequestRepository extends JpaRepository<MemberRequestEntity, UUID> {

    List<MemberRequestEntity> findAllByInstitutionalPageIdIn(Set<UUID> institutionalPageIds);
    /**
     * Derived delete: Spring Data loads the matching entities and removes them one by one, so it
     * needs an open transaction.
     */
    void deleteAllByInstitutionalPageId(UUID institutionalPageId);
    List<MemberRequestEntity> findAllByUserId(UUID userId);
    List<MemberRequestEntity> findAllByInstitutionalPageIdAndUserIdIn(UUID institutionalPageId, List<UUID> userIds);
    List<MemberRequestEntity> findAllByInstitutionalPageIdAndUserIdInAndRequestType(UUID institutionalPageId, List<UUID> userIds, MemberRequestType memberRequestType);
    /**
     * Returns at most one request; several rows with the same page, user and type make the query
     * fail instead of picking one.
     */
    Optional<MemberRequestEntity> findByInstitutionalPageIdAndUserIdAndRequestType(UUID institutionalPageId, UUID userId, MemberRequestType memberRequestType);

    /**
     * Requests of the listed users on the root page or on any page whose first ancestor is the
     * root; pages without ancestors resolve through their own id.
     */
    @Query(
        value = """
            select request.*
            from member_request request
            join institutional_page ip
                on request.institutional_page_id = ip.id
            where
                request.user_id in (:userIds)
                and coalesce(ip.ancestor_institutional_page_ids[1], ip.id) = :rootInstitutionalPageId
        """,
        nativeQuery = true
    )
    List<MemberRequestEntity> findAllRequestsFromIpAndDescendants(@Param("rootInstitutionalPageId") UUID rootInstitutionalPageId, @Param("userIds") List<UUID> userIds);

}
