/*
 * Checks and lookups of invitations and join requests of a page, all done through
 * MemberRequestRepository by page id, user id or ids, and request type. Each public method fixes
 * the request type and hands off to one of two private helpers or to the repository's batch query.
 * A single lookup returns an Optional or throws MemberRequestsNotFoundException with a one-element
 * set. A batch check throws MemberRequestsAlreadyExistException naming the clashing users, and the
 * join-request batch lookup throws for the users it cannot find. The repository is the only state
 * held.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.MemberRequestsAlreadyExistException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.MemberRequestsNotFoundException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.MemberRequestRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Lookups and checks of open invitations and join requests of a page.
 */
@Component
@RequiredArgsConstructor
public class MemberRequestHelper {

    private final MemberRequestRepository memberRequestRepository;

    /**
     * Returns normally only if none of the listed users has an invitation on the page; otherwise
     * the exception lists those who do.
     */
    public void verifyInvitationsNotAlreadyExistOrThrow(UUID institutionalPageId, List<UUID> userIds) {
        verifyNotAlreadyExistOrThrow(institutionalPageId, userIds, MemberRequestType.INVITATION);
    }

    public void verifyJoinRequestsNotAlreadyExistOrThrow(UUID institutionalPageId, List<UUID> userIds) {
        verifyNotAlreadyExistOrThrow(institutionalPageId, userIds, MemberRequestType.JOIN_REQUEST);
    }

    /**
     * The not-found exception carries a set holding only this user id, the same shape the batch
     * lookup uses for its missing users.
     */
    public MemberRequestEntity retrieveInvitationOrThrow(UUID institutionalPageId, UUID userId) {
        return retrieve(institutionalPageId, userId, MemberRequestType.INVITATION)
                .orElseThrow(() -> new MemberRequestsNotFoundException(institutionalPageId, Set.of(userId)));
    }

    public MemberRequestEntity retrieveJoinRequestOrThrow(UUID institutionalPageId, UUID userId) {
        // Goes through retrieveJoinRequest, so the Optional form and this throwing form run the
        // same query.
        return retrieveJoinRequest(institutionalPageId, userId)
                .orElseThrow(() -> new MemberRequestsNotFoundException(institutionalPageId, Set.of(userId)));
    }

    public Optional<MemberRequestEntity> retrieveJoinRequest(UUID institutionalPageId, UUID userId) {
        return retrieve(institutionalPageId, userId, MemberRequestType.JOIN_REQUEST);
    }

    /**
     * Unlike the join-request batch lookup, this never throws. Users without an invitation are
     * simply absent from the result, which is empty when none match.
     */
    public List<MemberRequestEntity> retrieveInvitations(UUID institutionalPageId, List<UUID> userIds) {
        return memberRequestRepository.findAllByInstitutionalPageIdAndUserIdInAndRequestType(
                institutionalPageId, userIds, MemberRequestType.INVITATION);
    }

    /**
     * Every listed user must have an open join request, or none is returned.
     */
    public List<MemberRequestEntity> retrieveAllJoinRequestsByUserIdsOrThrow(UUID institutionalPageId, List<UUID> userIds) {
        // Example: for ids [A, B, C], if the query finds requests for A and C, the missing set is
        // {B} and the exception names only B. An empty id list leaves the missing set empty, so it
        // never throws.
        List<MemberRequestEntity> joinRequests = memberRequestRepository.findAllByInstitutionalPageIdAndUserIdInAndRequestType(
                institutionalPageId, userIds, MemberRequestType.JOIN_REQUEST);
        // Copying into a HashSet collapses duplicate ids, so a user listed twice needs only one
        // matching request.
        Set<UUID> missingUserIds = new HashSet<>(userIds);
        // Only the user ids of the found requests are removed, so several rows for one user still
        // leave the others counted as missing.
        joinRequests.forEach(joinRequest -> missingUserIds.remove(joinRequest.getUserId()));
        if (!missingUserIds.isEmpty()) {
            throw new MemberRequestsNotFoundException(institutionalPageId, missingUserIds);
        }
        return joinRequests;
    }

    private Optional<MemberRequestEntity> retrieve(UUID institutionalPageId, UUID userId, MemberRequestType requestType) {
        return memberRequestRepository.findByInstitutionalPageIdAndUserIdAndRequestType(institutionalPageId, userId, requestType);
    }

    private void verifyNotAlreadyExistOrThrow(UUID institutionalPageId, List<UUID> userIds, MemberRequestType requestType) {
        // Example: for ids [A, B] where A already has a request of this type, the list is [A] and
        // the exception names A but not B.
        List<UUID> requestedUserIds = memberRequestRepository
                .findAllByInstitutionalPageIdAndUserIdInAndRequestType(institutionalPageId, userIds, requestType)
                .stream()
                .map(MemberRequestEntity::getUserId)
                .toList();
        if (!requestedUserIds.isEmpty()) {
            throw new MemberRequestsAlreadyExistException(institutionalPageId, requestedUserIds);
        }
    }
}
