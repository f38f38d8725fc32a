/*
 * Contract for the moderation side of metadata: a page of items filtered by moderation status and
 * search text, with sorting, a single item fetched by id, and setting an item's moderation status
 * from an input DTO.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;

import java.util.UUID;

import org.springframework.data.domain.Sort;

public interface MetadataModerationService {
    OutputPageDto<OutputMetadataDto> getMetadataListForModeration(ModerationStatus moderationStatus, String searchText, int page, int size, String sort, Sort.Direction direction);

    OutputMetadataDto getMetadataForModeration(UUID metadataId);

    /**
     * Returns the metadata as it stands after the new moderation status is applied.
     */
    OutputMetadataDto setModerationStatus(UUID metadataId, InputModerationStatusDto inputModerationStatusDto);
}
