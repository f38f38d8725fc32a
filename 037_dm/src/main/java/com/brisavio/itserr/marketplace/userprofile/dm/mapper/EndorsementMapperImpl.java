/*
 * Implements both endorsement mappings with builder calls. toDto keeps only the endorser id. The
 * acknowledgement method combines fields from all four arguments and checks each argument for null
 * on its own.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;

import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * EndorsementMapper
 */
@Component
public class EndorsementMapperImpl implements EndorsementMapper {

    @Override
    public OutputEndorsementDto toDto(EndorsementEntity entity) {
        if (entity == null) {
            return null;
        }

        OutputEndorsementDto.OutputEndorsementDtoBuilder outputEndorsementDto = OutputEndorsementDto.builder();

        // Only endorserId is set, so the ignored personal fields and every other DTO field stay at
        // the builder's defaults.
        outputEndorsementDto.endorserId(entity.getEndorserId());

        return outputEndorsementDto.build();
    }

    @Override
    public OutputEndorsementAcknowledgementDto toEndorsementAcknowledgementDto(EndorsementEntity entity,
            OutputUserProfileDto userProfileDto, UUID profileId, String displayName) {
        // Null is returned only when all four arguments are null. If any one argument is present,
        // the fields that come from the missing ones are just left unset. For example, a null
        // entity and a null profile with a non-null profileId give a DTO that holds only
        // endorsedId and expertiseDisplayName.
        if (entity == null && userProfileDto == null && profileId == null && displayName == null) {
            return null;
        }

        OutputEndorsementAcknowledgementDto.OutputEndorsementAcknowledgementDtoBuilder outputEndorsementAcknowledgementDto = OutputEndorsementAcknowledgementDto.builder();

        // The acknowledgement's id and timestamps are the endorsement's own, together with its
        // endorser and expertise ids.
        if (entity != null) {
            outputEndorsementAcknowledgementDto.id(entity.getId());
            outputEndorsementAcknowledgementDto.creationTime(entity.getCreationTime());
            outputEndorsementAcknowledgementDto.updateTime(entity.getUpdateTime());
            outputEndorsementAcknowledgementDto.endorserId(entity.getEndorserId());
            outputEndorsementAcknowledgementDto.expertiseId(entity.getExpertiseId());
        }

        // The six personal fields come from the profile DTO; with a null profile they stay unset.
        if (userProfileDto != null) {
            outputEndorsementAcknowledgementDto.firstName(userProfileDto.getFirstName());
            outputEndorsementAcknowledgementDto.lastName(userProfileDto.getLastName());
            outputEndorsementAcknowledgementDto.preferredUsername(userProfileDto.getPreferredUsername());
            outputEndorsementAcknowledgementDto.email(userProfileDto.getEmail());
            outputEndorsementAcknowledgementDto.imageUrl(userProfileDto.getImageUrl());
            outputEndorsementAcknowledgementDto.shortBio(userProfileDto.getShortBio());
        }

        // These two are set without a null check, so a null profileId or displayName just leaves
        // the matching field null.
        outputEndorsementAcknowledgementDto.endorsedId(profileId);
        outputEndorsementAcknowledgementDto.expertiseDisplayName(displayName);

        return outputEndorsementAcknowledgementDto.build();
    }
}
