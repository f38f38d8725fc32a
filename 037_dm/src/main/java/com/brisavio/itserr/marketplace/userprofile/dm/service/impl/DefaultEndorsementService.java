/*
 * Adds and removes endorsements of a profile's expertise and keeps the expertise's endorsement
 * count in step with the endorsement rows. Adding rejects self-endorsement and repeat endorsement,
 * stores the row with its arrival order, increments the count, and then builds an acknowledgement
 * from the endorser's profile. Removing deletes the row, saves an archived copy, and decrements
 * the count. Each operation runs in one transaction that rolls back on any exception, so a late
 * failure also undoes earlier writes.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedEndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.ArchivedEndorsementMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.EndorsementMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ArchivedEndorsementRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.EndorsementRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ExpertiseRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.service.EndorsementService;
import com.brisavio.itserr.marketplace.userprofile.dm.service.UserProfileService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lombok generates a constructor for the final fields, and Spring injects the dependencies through
 * it.
 */
@RequiredArgsConstructor
@Service
@Slf4j
public class DefaultEndorsementService implements EndorsementService {

    /**
     * The second placeholder receives the endorser id in duplicate and endorsement lookups, but
     * the profile id in the expertise lookup.
     */
    private static final String EXPERTISE_USER_BUSINESS_KEY = "{expertiseId: %s, userId: %s}";
    /**
     * Used only for self-endorsement, where both ids are equal.
     */
    private static final String USER_PROFILE_BUSINESS_KEY = "{user cannot endorse their own expertise. userId: %s, profileId: %s}";

    private final ExpertiseRepository expertiseRepository;
    private final EndorsementRepository endorsementRepository;
    private final EndorsementMapper endorsementMapper;
    private final ArchivedEndorsementRepository archivedEndorsementRepository;
    private final ArchivedEndorsementMapper archivedEndorsementMapper;

    /**
     * Used only to load the endorser's profile for the acknowledgement.
     */
    private final UserProfileService userProfileService;

    /**
     * Adds an endorsement to a user profile.
     *
     * @param userId       the ID of the user providing the endorsement
     * @param profileId    the ID of the user whose profile is being endorsed
     * @param expertiseId the ID of the expertise area
     * @return an OutputEndorsementAcknowledgementDto describing the saved endorsement
     */
    @Override
    @NonNull
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public OutputEndorsementAcknowledgementDto addEndorsement(@NonNull UUID userId, @NonNull UUID profileId, @NonNull UUID expertiseId) {

        // Checked first, before any database access.
        if (userId.equals(profileId)) {
            throw new WP2ValidationException(USER_PROFILE_BUSINESS_KEY.formatted(userId, profileId));
        }

        // Runs before the expertise lookup, so a duplicate is reported even when the expertise
        // does not belong to profileId.
        if (endorsementRepository.existsByExpertiseIdAndEndorserId(expertiseId, userId)) {
            throw new WP2DuplicateResourceException(EXPERTISE_USER_BUSINESS_KEY.formatted(expertiseId, userId));
        }

        // Nothing has been written yet, so a not-found error here leaves no changes.
        ExpertiseEntity existingExpertiseEntity = findByIdAndUserIdOrThrow(expertiseId, profileId);

        // The order is the count before incrementing. With 3 existing endorsements, the new row
        // gets order 3 and the count becomes 4.
        EndorsementEntity endorsementEntity = EndorsementEntity.builder()
                .expertise(existingExpertiseEntity)
                .expertiseId(expertiseId)
                .endorserId(userId)
                .endorsementOrder(existingExpertiseEntity.getEndorsementCount().intValue())
                .build();

        // Flushes the insert now, so a database rejection surfaces before the count changes.
        EndorsementEntity savedEndorsementEntity = endorsementRepository.saveAndFlush(endorsementEntity);

        existingExpertiseEntity.incrementEndorsements();

        // Writes the incremented count in the same transaction as the endorsement.
        expertiseRepository.saveAndFlush(existingExpertiseEntity);

        // Loads the endorser's profile, not the endorsed profile. If this throws, the inserted row
        // and the new count roll back.
        OutputUserProfileDto outputUserProfileDto = userProfileService.getById(userId);
        return endorsementMapper.toEndorsementAcknowledgementDto(savedEndorsementEntity, outputUserProfileDto,profileId,existingExpertiseEntity.getDisplayName());
    }

    /**
     * Removes an endorsement from a user profile for a specific expertise.
     *
     * @param userId       the ID of the user who is removing the endorsement
     * @param profileId    the ID of the user whose profile is being unendorsed
     * @param expertiseId the ID of the expertise
     */
    @Override
    @NonNull
    @Transactional(rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void removeEndorsement(@NonNull UUID userId, @NonNull UUID profileId, @NonNull UUID expertiseId) {

        // Found by expertise and endorser only; profileId is not used in this lookup.
        EndorsementEntity endorsementEntity = endorsementRepository.findByExpertiseIdAndEndorserId(expertiseId, userId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(EXPERTISE_USER_BUSINESS_KEY.formatted(expertiseId, userId)));

        endorsementRepository.delete(endorsementEntity);

        // Maps the removed entity, whose fields are still held in memory after the delete.
        ArchivedEndorsementEntity archivedEndorsementEntity = archivedEndorsementMapper.toArchivedEntity(endorsementEntity);
        // A new instance carrying only the id, so the archived row refers to the expertise id
        // without loading an archived expertise.
        archivedEndorsementEntity.setExpertise(ArchivedExpertiseEntity.builder().id(expertiseId).build());
        // Not flushed here; the flush on the expertise save below also writes the pending delete
        // and this insert.
        archivedEndorsementRepository.save(archivedEndorsementEntity);

        // If the expertise does not belong to profileId, this throws after the delete and archive,
        // and the rollback undoes both.
        ExpertiseEntity existingExpertiseEntity = findByIdAndUserIdOrThrow(expertiseId, profileId);

        existingExpertiseEntity.decrementEndorsements();

        // Persists the decremented count, flushing every pending change of this transaction.
        expertiseRepository.saveAndFlush(existingExpertiseEntity);
    }

    /**
     * Returns the expertise only when its id and owning profile both match; otherwise it throws
     * not-found with the expertise and profile ids.
     */
    private ExpertiseEntity findByIdAndUserIdOrThrow(@NonNull UUID expertiseId, @NonNull UUID profileId) {

        return expertiseRepository.findByIdAndUserProfileId(expertiseId, profileId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(EXPERTISE_USER_BUSINESS_KEY.formatted(expertiseId, profileId)));
    }

}
