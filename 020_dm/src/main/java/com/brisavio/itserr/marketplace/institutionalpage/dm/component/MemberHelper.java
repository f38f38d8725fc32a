/*
 * Answers role and membership questions for institutional pages, and strips regular members from a
 * page hierarchy. Role checks read the caller's JWT roles for the audience given by the injected
 * property. Membership checks query MemberRepository: work-package leads are stored on the root
 * page of a hierarchy, so lead lookups first resolve the root id, while regular members are looked
 * up by the page's own or original id. The verify methods load the page through
 * InstitutionalPageHelper and throw when the check fails. The published flag and the caller's
 * membership decide between a permission error and a not-found error.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.core.web.exception.MissingRoleException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.InstitutionalPageNotFoundException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.NotInstitutionalPageMemberException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.NotInstitutionalPageWPLeaderException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.UsersAlreadyMemberException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.MembersInHierarchyModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.MembershipModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.MemberRepository;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class MemberHelper {

    private final InstitutionalPageHelper institutionalPageHelper;
    private final MemberRepository memberRepository;

    /**
     * Audience passed to JwtTokenHolder.getRoles; every role check in this class sees only the
     * roles granted under this audience.
     */
    @Value(value = "${institutional-page.dm.security.audience}")
    private String securityAudience;

    /**
     * Removes the regular (non-lead) entries of targetUserIds from each original page that the
     * helper returns for userId under the root, loading them all at once with an unpaged request.
     * Lead entries stay even when their id is in targetUserIds. Only pages whose member list
     * actually shrank go to saveAll: if three pages are returned and only one holds a targeted
     * regular member, only that one is saved.
     */
    public void deleteRegularMembersFromDescendants(
            final UUID userId,
            final UUID rootInstitutionalPageId,
            final List<UUID> targetUserIds
    ) {
        final List<InstitutionalPageEntity> institutionalPages =
                institutionalPageHelper
                        .retrieveAllOriginalInHierarchyForMemberByRootId(
                                userId,
                                Pageable.unpaged(),
                                rootInstitutionalPageId
                        )
                        .getContent();
        final List<InstitutionalPageEntity> updatedInstitutionalPages = new LinkedList<>();
        for (final var institutionalPage : institutionalPages) {
            final var removed = institutionalPage
                    .getMembers()
                    .removeIf(
                            member -> !member.isWpLead() && targetUserIds.contains(member.getMemberId())
                    );

            if (removed) {
                updatedInstitutionalPages.add(institutionalPage);
            }
        }

        institutionalPageHelper.saveAll(userId, updatedInstitutionalPages);
    }

    public void verifyIPModerateRoleOrWpLeaderOrThrow(
            final UUID userId,
            final UUID institutionalPageId
    ) {
        // Moderators pass here without the page lookup that verifyWpLeaderOrThrow performs.
        if (hasIPModerateRole()) {
            return;
        }

        verifyWpLeaderOrThrow(userId, institutionalPageId);
    }

    public void verifyIPModerateRoleOrThrow() {
        if (!hasIPModerateRole()) {
            throw new MissingRoleException(JwtTokenHolder.getUserIdOrThrow(), Set.of("ip-m"));
        }
    }

    public boolean hasIPModerateRole() {
        // True only when the exact role string is among the audience's roles; the delete and edit
        // checks below follow the same pattern.
        return JwtTokenHolder.getRoles(securityAudience).contains("ip-m");
    }

    public void verifyIPDeleteRoleOrThrow() {
        if (!hasIPDeleteRole()) {
            throw new MissingRoleException(JwtTokenHolder.getUserIdOrThrow(), Set.of("ip-d"));
        }
    }

    public boolean hasIPDeleteRole() {
        return JwtTokenHolder.getRoles(securityAudience).contains("ip-d");
    }

    public boolean hasIPEditRole() {
        return JwtTokenHolder.getRoles(securityAudience).contains("ip-e");
    }

    /**
     * Lead status is checked against the hierarchy root. A non-lead gets the not-WP-leader error
     * if they are a regular member of this page or if the page is published. Anyone else gets
     * not-found, so an unpublished page is not revealed to users outside it.
     */
    public void verifyWpLeaderOrThrow(final UUID userId, final UUID institutionalPageId) {
        final var institutionalPage = institutionalPageHelper.retrieveInstitutionalPage(institutionalPageId);
        if (!isWpLeader(userId, institutionalPage)) {
            if (isRegularMember(userId, institutionalPage) || institutionalPage.isPublished()) {
                throw new NotInstitutionalPageWPLeaderException(userId, institutionalPageId);
            }

            throw new InstitutionalPageNotFoundException(institutionalPageId);
        }
    }

    public boolean isWpLeader(
            final UUID userId,
            final InstitutionalPageEntity institutionalPage
    ) {
        // Leads are recorded on the root, so a lead of the root counts as lead of every page under
        // it.
        final UUID rootId = InstitutionalPageHelper.getRootInstitutionalPageId(institutionalPage);
        return memberRepository.existsByMemberIdAndInstitutionalPageIdAndWpLead(userId, rootId, true);
    }

    public boolean isMember(
            final UUID userId,
            final InstitutionalPageEntity institutionalPage
    ) {
        return isRegularMember(userId, institutionalPage) || isWpLeader(userId, institutionalPage);
    }

    public boolean isRegularMember(
            final UUID userId,
            final InstitutionalPageEntity institutionalPage
    ) {
        // Uses the page's own id, so regular membership of one page does not extend to other pages
        // in the hierarchy.
        return memberRepository.existsByMemberIdAndInstitutionalPageIdAndWpLead(
                userId,
                institutionalPage.getId(),
                false
        );
    }

    public void verifyMemberOrThrow(final UUID userId, final UUID institutionalPageId) {
        final var institutionalPage = institutionalPageHelper.retrieveInstitutionalPage(institutionalPageId);
        // Same hiding rule as for leads: a non-member learns that the page exists only if it is
        // published.
        if (!isMember(userId, institutionalPage)) {
            if (institutionalPage.isPublished()) {
                throw new NotInstitutionalPageMemberException(userId, institutionalPageId);
            }

            throw new InstitutionalPageNotFoundException(institutionalPageId);
        }
    }

    public void verifyNotAlreadyMemberOrThrow(final UUID userId, final UUID institutionalPageId) {
        final var institutionalPage = institutionalPageHelper.retrieveInstitutionalPage(institutionalPageId);
        if (isMember(userId, institutionalPage)) {
            throw new UsersAlreadyMemberException(institutionalPageId, List.of(userId));
        }
    }

    public void verifyNotAlreadyMembersOrThrow(
            final List<UUID> userIds,
            final UUID institutionalPageId
    ) {
        // Combines root leads and page regulars matching userIds, so one exception names every
        // conflicting id instead of stopping at the first.
        final var alreadyMembers = retrieveMembersByInstitutionalPageAndMemberIds(institutionalPageId, userIds)
                .stream()
                .map(MemberEntity::getMemberId)
                .toList();
        if(!alreadyMembers.isEmpty()){
            throw new UsersAlreadyMemberException(institutionalPageId, alreadyMembers);
        }
    }

    public MembersInHierarchyModel findUsersByRootId(
            final Pageable pageable,
            final UUID rootInstitutionalPageId
    ) {
        // Pages over distinct user ids rather than member rows, then loads every member row of the
        // root hierarchy for just those ids. totalElements comes from the id page, so with 25
        // distinct users and page size 10 it reports 25, whatever number of rows the second query
        // returns.
        final Page<UUID> userIdPage = memberRepository
                .findDistinctMemberIdsOrderedByWpLead(pageable, rootInstitutionalPageId)
                .map(MembershipModel::getMemberId);

        final List<MemberEntity> members = memberRepository.findAllMembersByRootIdAndMemberIds(
                rootInstitutionalPageId,
                userIdPage.getContent()
        );

        return MembersInHierarchyModel
                .builder()
                .members(members)
                .pageable(pageable)
                .totalElements(userIdPage.getTotalElements())
                .build();
    }

    private List<MemberEntity> retrieveWpLeadsByInstitutionalPageAndMemberIds(
            final UUID institutionalPageId,
            final List<UUID> memberIds
    ) {
        // Lead rows live on the root, so the page id is resolved to its root before querying.
        final var rootId = institutionalPageHelper.retrieveRootInstitutionalPageId(institutionalPageId);
        return memberRepository.findAllByInstitutionalPageIdAndMemberIdInAndWpLead(
                rootId,
                memberIds,
                true
        );
    }

    private List<MemberEntity> retrieveMembersByInstitutionalPageAndMemberIds(
            final UUID institutionalPageId,
            final List<UUID> memberIds
    ) {
        final var memberEntities = retrieveWpLeadsByInstitutionalPageAndMemberIds(institutionalPageId, memberIds);
        // Appends this page's regular-member rows to the root's lead rows, adding to the list
        // returned by the first repository call.
        memberEntities.addAll(
                memberRepository.findAllByInstitutionalPageIdAndMemberIdInAndWpLead(
                        institutionalPageId,
                        memberIds,
                        false
                )
        );

        return memberEntities;
    }

    public List<MemberEntity> retrieveWPLeadersByInstitutionalPages(final List<InstitutionalPageEntity> institutionalPages) {
        // Each page is mapped to its root id, so pages sharing a root yield the same id in the
        // single batched lead query.
        final var rootIds = institutionalPages.stream()
                .map(InstitutionalPageHelper::getRootInstitutionalPageId)
                .toList();
        return memberRepository.findAllByInstitutionalPageIdInAndWpLead(rootIds, true);
    }

    public List<MemberEntity> retrieveRegularMembersByInstitutionalPages(final List<InstitutionalPageEntity> institutionalPages) {
        // Regular members are looked up by each page's original id, not by its root.
        final var originalIds = institutionalPages.stream()
                .map(InstitutionalPageHelper::getOriginalInstitutionalPageId)
                .toList();
        return memberRepository.findAllByInstitutionalPageIdInAndWpLead(originalIds, false);
    }
}
