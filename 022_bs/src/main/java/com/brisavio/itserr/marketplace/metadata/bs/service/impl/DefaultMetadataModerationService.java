/*
 * Serves moderation by calling the data manager client and turning each returned metadata into an
 * OutputMetadataDto. The mapper copies the data, and UserProfileHelper fills in the creator and
 * editor profiles from one user lookup per call. Setting a status first calls the data manager and
 * only then publishes the application event, so a failed data manager call raises no event.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataStatusEvent;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.MetadataModerationDmClient;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationResult;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;
import com.brisavio.itserr.marketplace.metadata.bs.mapper.MetadataMapper;
import com.brisavio.itserr.marketplace.metadata.bs.service.MetadataModerationService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Moderation through the data manager; the results get their users' profiles, and each status
 * change raises a MetadataStatusEvent (APPROVED or REJECTED) carrying the moderated metadata.
 */
@Service
@RequiredArgsConstructor
public class DefaultMetadataModerationService implements MetadataModerationService {

    private final MetadataModerationDmClient metadataModerationDmClient;
    private final MetadataMapper metadataMapper;
    private final UserProfileHelper userProfileHelper;
    private final ApplicationEventPublisher applicationEventPublisher;

    @Override
    public OutputPageDto<OutputMetadataDto> getMetadataListForModeration(ModerationStatus moderationStatus, String searchText,
                                                                         int page, int size, String sort, Sort.Direction direction) {
        // A null filter is passed on as null; otherwise the status is converted by constant name,
        // for example PENDING to ModerationDmStatus.PENDING.
        OutputPageDto<OutputMetadataDmDto> dmPage = metadataModerationDmClient.getMetadataListForModeration(
                moderationStatus != null ? moderationStatus.toModerationDmStatus() : null, searchText, page, size, sort, direction);
        // Fetches the profiles for the whole page in one lookup instead of one lookup per entry.
        Map<UUID, OutputUserProfileDto> userDetails = userProfileHelper.fetchUserDetails(dmPage.getContent());
        // Converts each entry with the shared profile map, keeping the page's paging data.
        return dmPage.map(dto -> toDto(dto, userDetails));
    }

    @Override
    public OutputMetadataDto getMetadataForModeration(UUID metadataId) {
        // A single metadata gets its own profile lookup through the one-argument toDto.
        return toDto(metadataModerationDmClient.getMetadataForModeration(metadataId));
    }

    @Override
    public OutputMetadataDto setModerationStatus(UUID metadataId, InputModerationStatusDto inputModerationStatusDto) {
        OutputMetadataDto outputMetadataDto = toDto(metadataModerationDmClient.setModerationStatus(metadataId,
                metadataMapper.dtoToClientDto(inputModerationStatusDto)));
        // The event type depends only on the request: APPROVED gives EventType.APPROVED, and
        // REJECTED or a null status gives EventType.REJECTED.
        applicationEventPublisher.publishEvent(new MetadataStatusEvent(outputMetadataDto,
                inputModerationStatusDto.getStatus() == ModerationResult.APPROVED ? EventType.APPROVED : EventType.REJECTED));
        return outputMetadataDto;
    }

    private OutputMetadataDto toDto(OutputMetadataDmDto outputMetadataDmDto) {
        // List.of rejects null, so a null response from the data manager fails here.
        return toDto(outputMetadataDmDto, userProfileHelper.fetchUserDetails(List.of(outputMetadataDmDto)));
    }

    private OutputMetadataDto toDto(OutputMetadataDmDto outputMetadataDmDto, Map<UUID, OutputUserProfileDto> userDetails) {
        OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(outputMetadataDmDto);
        // The data manager's DTO is passed along with the mapped one because the creator and
        // editor ids are read from it.
        userProfileHelper.enrichMetadataDto(outputMetadataDmDto, outputMetadataDto, userDetails);
        return outputMetadataDto;
    }
}
