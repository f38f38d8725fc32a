/*
 * Creates and updates the persistence entities around an institutional page: memberships,
 * invitations and join requests, new pages, clones, field updates and archived copies. After each
 * mapper call that creates or changes a page, updateAssociationsForSave sets every member's and
 * paragraph's page reference to that page. New pages take their ancestor chain from the parent
 * entity, and a wp leader membership is added only when there is no parent.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedInstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.ArchivedEntityMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.InstitutionalPageMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.MemberMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.MemberRequestMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.ParagraphMapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * This class performs the linking between {@link InstitutionalPageEntity} and all its connected entities.
 */
@Slf4j
@RequiredArgsConstructor
@Component
public class EntityBuilder {
    private final InstitutionalPageMapper institutionalPageMapper;
    private final ParagraphMapper paragraphMapper;
    private final MemberMapper memberMapper;
    private final MemberRequestMapper memberRequestMapper;
    private final ArchivedEntityMapper archivedEntityMapper;

    public MemberEntity buildWPLeader(final UUID userId, final InstitutionalPageEntity institutionalPageEntity) {
        // Marks the membership as wp leader and links it to the given page entity.
        return memberMapper.toMemberEntity(userId, true, institutionalPageEntity);
    }

    public MemberEntity buildRegularMember(final UUID userId, final UUID institutionalPageId) {
        // The page is built with only its id set, so the member refers to the page by identity and
        // carries none of its other fields.
        final InstitutionalPageEntity institutionalPageEntity = InstitutionalPageEntity.builder()
                .id(institutionalPageId)
                .build();

        return memberMapper.toMemberEntity(userId, false, institutionalPageEntity);
    }

    public MemberRequestEntity buildInvitation(final UUID institutionalPageId, final UUID invitedUserId, final boolean wpLeader, final String message) {
        // Whether the invitation grants wp leadership is left to the caller.
        return memberRequestMapper.toMemberRequestEntity(invitedUserId, institutionalPageId, MemberRequestType.INVITATION, wpLeader, message);
    }

    public MemberRequestEntity buildJoinRequest(final UUID institutionalPageId, final UUID invitedUserId, final String message) {
        // Join requests are always built with the wp leader flag false.
        return memberRequestMapper.toMemberRequestEntity(invitedUserId, institutionalPageId, MemberRequestType.JOIN_REQUEST, false, message);
    }

    public InstitutionalPageEntity buildInstitutionalPage(
            final UUID userId,
            final InstitutionalPageEntity parentInstitutionalPageEntity,
            final InputCreateInstitutionalPageDto inputCreateInstitutionalPageDto
    ) {
        final InstitutionalPageEntity institutionalPageEntity = institutionalPageMapper.toEntity(inputCreateInstitutionalPageDto);
        // Relinks members and paragraphs produced by the mapper right after mapping, before any
        // replacement below.
        updateAssociationsForSave(institutionalPageEntity);

        // The parent id comes from the input DTO, while the ancestors come from the parent entity
        // argument; both must describe the same parent.
        final UUID parentInstitutionalPageId = inputCreateInstitutionalPageDto.getParentInstitutionalPageId();
        institutionalPageEntity.setParentInstitutionalPageId(parentInstitutionalPageId);

        final List<MemberEntity> memberEntities = new LinkedList<>();
        final List<UUID> ancestorIPs = new LinkedList<>();
        // A root page gets the creator as wp leader and an empty ancestor list. A child page gets
        // no members, and its ancestors are the parent's ancestors followed by the parent id: a
        // parent with ancestors [A] and id P gives [A, P].
        if (parentInstitutionalPageEntity == null) {
            final MemberEntity wpLeaderMembershipEntity = buildWPLeader(userId, institutionalPageEntity);
            memberEntities.add(wpLeaderMembershipEntity);
        } else {
            ancestorIPs.addAll(parentInstitutionalPageEntity.getAncestorInstitutionalPageIds());
            ancestorIPs.addLast(parentInstitutionalPageEntity.getId());
        }
        // Replaces any member list from the mapper; the leader is already linked by buildWPLeader,
        // so no further relinking is needed.
        institutionalPageEntity.setMembers(memberEntities);
        institutionalPageEntity.setAncestorInstitutionalPageIds(ancestorIPs);
        // The creator becomes maintainer; the page starts not marked for deletion and with no
        // update lock.
        institutionalPageEntity.setMaintainer(userId);
        institutionalPageEntity.setToDelete(false);
        institutionalPageEntity.setUpdateLockedBy(null);

        // Trims the name and throws a NullPointerException if the mapper left it null.
        institutionalPageEntity.setName(institutionalPageEntity.getName().trim());

        return institutionalPageEntity;
    }

    public void updateAssociationsForSave(InstitutionalPageEntity institutionalPage) {
        // Null member or paragraph collections are skipped instead of failing.
        Optional.ofNullable(institutionalPage.getMembers()).orElse(new LinkedList<>())
                .forEach(member -> member.setInstitutionalPage(institutionalPage));
        Optional.ofNullable(institutionalPage.getParagraphs()).orElse(new LinkedList<>())
                .forEach(paragraph -> paragraph.setInstitutionalPage(institutionalPage));
    }

    public InstitutionalPageEntity cloneInstitutionalPageEntity(final InstitutionalPageEntity institutionalPageEntity) {
        // Relinks after cloning so the cloned members and paragraphs point at the clone.
        final InstitutionalPageEntity clonedInstitutionalPageEntity = institutionalPageMapper.clone(institutionalPageEntity);
        updateAssociationsForSave(clonedInstitutionalPageEntity);
        return clonedInstitutionalPageEntity;
    }

    public void updateEntity(InstitutionalPageEntity target, InstitutionalPageEntity source) {
        institutionalPageMapper.updateEntity(target, source);
        // Relinks after copying fields so the target's children refer to the target.
        updateAssociationsForSave(target);
    }

    public void updateEntity(final InstitutionalPageEntity institutionalPageEntity,
                             final InputUpdateInstitutionalPageDto inputUpdateInstitutionalPageDto) {
        institutionalPageMapper.updateEntity(institutionalPageEntity, inputUpdateInstitutionalPageDto);

        // update the paragraphs and reset the parentInstitutionalPage
        if (institutionalPageEntity.getParagraphs() == null) {
            // A null list is replaced by a mutable ArrayList so the clear and addAll below can
            // work on it.
            institutionalPageEntity.setParagraphs(new ArrayList<>());
        }
        // Paragraphs are replaced wholesale in the existing list instance. If the input has no
        // paragraph list, the page ends up with none.
        institutionalPageEntity.getParagraphs().clear();
        if (inputUpdateInstitutionalPageDto.getParagraphs() != null) {
            final List<ParagraphEntity> updatedParagraphs = paragraphMapper.inputParagraphListToParagraphEntityList(inputUpdateInstitutionalPageDto.getParagraphs());
            institutionalPageEntity.getParagraphs().addAll(updatedParagraphs);
        }
        // Newly mapped paragraphs get their page reference only here.
        updateAssociationsForSave(institutionalPageEntity);
    }

    public ArchivedInstitutionalPageEntity buildArchivedEntity(final InstitutionalPageEntity institutionalPageEntity) {
        final ArchivedInstitutionalPageEntity archivedInstitutionalPage =  archivedEntityMapper.toArchiveEntity(institutionalPageEntity);
        // The archived copy's members and paragraphs are pointed at the archived entity, not at
        // the live page.
        updateAssociationsForSave(archivedInstitutionalPage);
        return archivedInstitutionalPage;
    }

    public void updateAssociationsForSave(ArchivedInstitutionalPageEntity archivedInstitutionalPage) {
        // Same relinking as the live-page overload, applied to the archived entity type.
        Optional.ofNullable(archivedInstitutionalPage.getMembers()).orElse(new LinkedList<>())
                .forEach(member -> member.setInstitutionalPage(archivedInstitutionalPage));
        Optional.ofNullable(archivedInstitutionalPage.getParagraphs()).orElse(new LinkedList<>())
                .forEach(paragraph -> paragraph.setInstitutionalPage(archivedInstitutionalPage));
    }

}
