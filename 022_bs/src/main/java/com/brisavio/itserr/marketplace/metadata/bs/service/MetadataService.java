/*
 * Contract for the metadata business operations: paged search of previews and of fields, lookup by
 * id, create, update, delete, requesting moderation and a listing filtered by status. The paged
 * methods take a page index, a page size, a sort property name and a sort direction, and return an
 * OutputPageDto. Every method here is marked @NonNull on its return, so callers may rely on
 * getting a result object back.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataCategoryEnum;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;

import java.util.UUID;

import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;

public interface MetadataService {

    @NonNull
    OutputPageDto<OutputMetadataPreviewDto> findAll(String name, MetadataCategoryEnum category,
                                                    int page, int size, String sort, Sort.Direction direction);

    @NonNull
    OutputMetadataDto findById(@NonNull UUID metadataId);

    @NonNull
    OutputMetadataDto create(@NonNull InputCreateMetadataDto request);

    @NonNull
    OutputMetadataDto update(@NonNull UUID metadataId, @NonNull InputUpdateMetadataDto inputUpdateMetadataDto);

    /**
     * Returns the removed metadata as a full DTO rather than void, so callers can still read what
     * was deleted.
     */
    @NonNull
    OutputMetadataDto deleteById(@NonNull UUID id);

    @NonNull
    OutputPageDto<OutputMetadataFieldDto> findAllFieldsById(UUID metadataId, int page, int size, String sort, Sort.Direction direction);

    @NonNull
    OutputPageDto<OutputMetadataFieldExtDto> findAllFields(String name, MetadataCategoryEnum category, int page, int size,
                                                           String sort, Sort.Direction direction);

    /**
     * Returns the metadata as it stands after the moderation request has been recorded.
     */
    @NonNull
    OutputMetadataDto requestModeration(@NonNull UUID metadataId);

    /**
     * Takes no creator id argument; status may be null, and the implementation then passes it on
     * as null without converting it.
     */
    @NonNull
    OutputPageDto<OutputMetadataDto> findAllByCreatorId(MetadataStatus status, int pageNumber, int pageSize, String sort, Sort.Direction direction);
}
