/*
 * Exposes the moderation REST operations of MetadataModerationApi and forwards each one, with its
 * arguments unchanged, to MetadataModerationService. It holds no state and does no mapping, so
 * events raised on a status change come from the service, not from here.
 */
package com.brisavio.itserr.marketplace.metadata.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.api.MetadataModerationApi;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.service.MetadataModerationService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class MetadataModerationController implements MetadataModerationApi {

    private final MetadataModerationService metadataModerationService;

    @Override
    public OutputPageDto<OutputMetadataDto> getMetadataListForModeration(ModerationStatus status, String searchText, int pageNumber,
                                                                         int pageSize, String sort, Sort.Direction direction) {
        // The status filter arrives already converted from text by ModerationStatus's converter or
        // JSON lookup.
        return metadataModerationService.getMetadataListForModeration(status, searchText, pageNumber, pageSize, sort, direction);
    }

    @Override
    public OutputMetadataDto getMetadataForModeration(UUID metadataId) {
        return metadataModerationService.getMetadataForModeration(metadataId);
    }

    @Override
    public OutputMetadataDto setModerationStatus(UUID metadataId, InputModerationStatusDto request) {
        // The returned metadata reflects the status as set by the service.
        return metadataModerationService.setModerationStatus(metadataId, request);
    }
}
