/*
 * Writes archive rows to two repositories. A page snapshot is built by EntityBuilder. A
 * membership-request snapshot copies the request's own fields and adds the closing status and
 * status text given by the caller.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedMemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.ArchivedInstitutionalPageRepository;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.ArchivedMemberRequestRepository;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Keeps a copy of what is deleted: pages with their members and paragraphs, and closed
 * membership requests with how they ended.
 */
@Component
@RequiredArgsConstructor
public class ArchiveHelper {

    private final ArchivedInstitutionalPageRepository archivedInstitutionalPageRepository;
    private final ArchivedMemberRequestRepository archivedMemberRequestRepository;
    /**
     * Builds the page snapshot only; request snapshots are built locally in toArchivedEntity.
     */
    private final EntityBuilder entityBuilder;

    /**
     * Only saves the snapshot; the page itself is not removed here, so the caller must do that.
     */
    public void persistArchivedCopy(InstitutionalPageEntity institutionalPageEntity) {
        archivedInstitutionalPageRepository.save(entityBuilder.buildArchivedEntity(institutionalPageEntity));
    }

    public void persistArchivedCopy(MemberRequestEntity memberRequestEntity, MemberRequestStatus status, String message) {
        archivedMemberRequestRepository.save(toArchivedEntity(memberRequestEntity, status, message));
    }

    /**
     * Saves the whole batch with one saveAll, and every request in it gets the same status and
     * message; an empty list saves nothing.
     */
    public void persistArchivedCopy(List<MemberRequestEntity> memberRequestEntities, MemberRequestStatus status, String message) {
        archivedMemberRequestRepository.saveAll(memberRequestEntities.stream()
                .map(memberRequestEntity -> toArchivedEntity(memberRequestEntity, status, message))
                .toList());
    }

    /**
     * The request's own message and the caller's closing text are stored in separate fields,
     * message and statusMessage, so neither overwrites the other. Only these five request fields
     * are carried over.
     */
    private static ArchivedMemberRequestEntity toArchivedEntity(MemberRequestEntity memberRequestEntity,
            MemberRequestStatus status, String message) {
        return ArchivedMemberRequestEntity.builder()
                .institutionalPageId(memberRequestEntity.getInstitutionalPageId())
                .userId(memberRequestEntity.getUserId())
                .requestType(memberRequestEntity.getRequestType())
                .wpLeader(memberRequestEntity.isWpLeader())
                .message(memberRequestEntity.getMessage())
                .status(status)
                .statusMessage(message)
                .build();
    }
}
