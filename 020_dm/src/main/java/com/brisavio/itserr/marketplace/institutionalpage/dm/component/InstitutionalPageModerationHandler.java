package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.UnexpectedModerationStatusException;

import jakarta.persistence.EntityManager;

import java.time.Instant;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The moderation workflow of a page. A page starts as a draft, is sent to moderation (pending)
 * and approved or rejected; a rejected page can be sent again. An approved page is never edited
 * in place: its edits go to a copy (copy on write), which replaces it once approved.
 */
@Component
@RequiredArgsConstructor
public class InstitutionalPageModerationHandler {

    private final InstitutionalPageHelper institutionalPageHelper;
    private final EntityBuilder entityBuilder;
    private final EntityManager entityManager;

    public InstitutionalPageEntity create(InstitutionalPageEntity institutionalPageEntity) {
        institutionalPageEntity.setModerationStatus(ModerationStatus.DRAFT);
        institutionalPageEntity.setOriginalInstitutionalPageId(null);
        institutionalPageEntity.setUpdatedInstitutionalPageId(null);
        return institutionalPageEntity;
    }

    /**
     * Returns the version to edit: the latest version itself unless it is approved, in which case
     * a draft copy is made from it, with any change already made to it in memory, and the
     * approved version is left as stored. A pending version cannot be edited.
     */
    public InstitutionalPageEntity update(UUID userId, UUID institutionalPageId, InstitutionalPageEntity institutionalPageEntity) {
        ModerationStatus moderationStatus = institutionalPageEntity.getModerationStatus();
        if (moderationStatus == ModerationStatus.PENDING) {
            throw new UnexpectedModerationStatusException(institutionalPageId, moderationStatus);
        }
        if (moderationStatus != ModerationStatus.APPROVED) {
            return institutionalPageEntity;
        }

        InstitutionalPageEntity copy = entityBuilder.cloneInstitutionalPageEntity(institutionalPageEntity);
        copy.setOriginalInstitutionalPageId(institutionalPageEntity.getId());
        copy.setModerationStatus(ModerationStatus.DRAFT);
        copy = institutionalPageHelper.save(userId, copy);

        entityManager.refresh(institutionalPageEntity);
        institutionalPageEntity.setUpdatedInstitutionalPageId(copy.getId());
        institutionalPageHelper.save(userId, institutionalPageEntity);
        return copy;
    }

    public InstitutionalPageEntity requestModeration(InstitutionalPageEntity institutionalPageEntity) {
        ModerationStatus moderationStatus = institutionalPageEntity.getModerationStatus();
        if (moderationStatus != ModerationStatus.DRAFT && moderationStatus != ModerationStatus.REJECTED) {
            throw new UnexpectedModerationStatusException(
                    InstitutionalPageHelper.getOriginalInstitutionalPageId(institutionalPageEntity), moderationStatus);
        }
        institutionalPageEntity.setModerationStatus(ModerationStatus.PENDING);
        return institutionalPageEntity;
    }

    /**
     * Approves a pending version. An approved copy is merged into its original, which is
     * returned, and the copy is deleted.
     */
    public InstitutionalPageEntity approve(UUID institutionalPageId, InstitutionalPageEntity institutionalPageEntity) {
        verifyPendingOrThrow(institutionalPageId, institutionalPageEntity);
        institutionalPageEntity.setModerationStatus(ModerationStatus.APPROVED);
        institutionalPageEntity.setRejectionMessage(null);
        if (institutionalPageEntity.isPublished() && institutionalPageEntity.getPublicationTime() == null) {
            institutionalPageEntity.setPublicationTime(Instant.now());
        }
        if (institutionalPageEntity.getOriginalInstitutionalPageId() == null) {
            return institutionalPageEntity;
        }

        InstitutionalPageEntity original = institutionalPageHelper.retrieveOriginalInstitutionalPage(institutionalPageEntity);
        entityBuilder.updateEntity(original, institutionalPageEntity);
        original.setUpdatedInstitutionalPageId(null);
        institutionalPageHelper.delete(institutionalPageEntity);
        return original;
    }

    public InstitutionalPageEntity reject(UUID institutionalPageId, InstitutionalPageEntity institutionalPageEntity, String message) {
        verifyPendingOrThrow(institutionalPageId, institutionalPageEntity);
        institutionalPageEntity.setModerationStatus(ModerationStatus.REJECTED);
        institutionalPageEntity.setRejectionMessage(message);
        return institutionalPageEntity;
    }

    /**
     * Marks the page for deletion. When the latest version is a copy, the copy is dropped and the
     * original is the page to delete.
     */
    public InstitutionalPageEntity prepareForImmediateDeletion(InstitutionalPageEntity institutionalPageEntity) {
        InstitutionalPageEntity toDelete = institutionalPageEntity;
        if (institutionalPageEntity.getOriginalInstitutionalPageId() != null) {
            toDelete = institutionalPageHelper.retrieveOriginalInstitutionalPage(institutionalPageEntity);
            institutionalPageHelper.delete(institutionalPageEntity);
        }
        toDelete.setToDelete(true);
        return toDelete;
    }

    private static void verifyPendingOrThrow(UUID institutionalPageId, InstitutionalPageEntity institutionalPageEntity) {
        if (institutionalPageEntity.getModerationStatus() != ModerationStatus.PENDING) {
            throw new UnexpectedModerationStatusException(institutionalPageId, institutionalPageEntity.getModerationStatus());
        }
    }
}
