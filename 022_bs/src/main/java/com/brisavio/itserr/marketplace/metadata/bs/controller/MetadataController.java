/*
 * Exposes the metadata REST operations declared by MetadataApi and hands each call, with its
 * arguments unchanged, to MetadataService. No checks, mapping or state live here, so paging,
 * sorting, filtering and errors all behave exactly as the service and the API interface define
 * them.
 */
package com.brisavio.itserr.marketplace.metadata.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.api.MetadataApi;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataCategoryEnum;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;
import com.brisavio.itserr.marketplace.metadata.bs.service.MetadataService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class MetadataController implements MetadataApi {

    private final MetadataService metadataService;

    @Override
    public OutputPageDto<OutputMetadataPreviewDto> findAll(String search, MetadataCategoryEnum category, int pageNumber,
                                                           int pageSize, String sort, Sort.Direction direction) {
        // Search text, category, paging and sort go through unchanged; a null category from
        // binding reaches the service as null.
        return metadataService.findAll(search, category, pageNumber, pageSize, sort, direction);
    }

    @Override
    public OutputMetadataDto findById(UUID metadataId) {
        return metadataService.findById(metadataId);
    }

    @Override
    public OutputMetadataDto create(InputCreateMetadataDto request) {
        return metadataService.create(request);
    }

    @Override
    public OutputMetadataDto update(UUID metadataId, InputUpdateMetadataDto request) {
        return metadataService.update(metadataId, request);
    }

    @Override
    public OutputMetadataDto delete(UUID id) {
        // The service method is deleteById, and the deleted metadata is returned as the response
        // body.
        return metadataService.deleteById(id);
    }

    @Override
    public OutputPageDto<OutputMetadataFieldDto> findAllFieldsById(UUID metadataId, int pageNumber, int pageSize,
                                                                   String sort, Sort.Direction direction) {
        // Lists only the fields of the one metadata named by metadataId, paged and sorted by the
        // caller's values.
        return metadataService.findAllFieldsById(metadataId, pageNumber, pageSize, sort, direction);
    }

    @Override
    public OutputPageDto<OutputMetadataFieldExtDto> findAllFields(String search, MetadataCategoryEnum category, int pageNumber,
                                                                  int pageSize, String sort, Sort.Direction direction) {
        // Unlike findAllFieldsById, each entry also carries the metadata that owns the field.
        return metadataService.findAllFields(search, category, pageNumber, pageSize, sort, direction);
    }

    @Override
    public OutputMetadataDto requestModeration(UUID metadataId) {
        return metadataService.requestModeration(metadataId);
    }

    @Override
    public OutputPageDto<OutputMetadataDto> findAllByCreatorId(MetadataStatus status, int pageNumber, int pageSize,
                                                               String sort, Sort.Direction direction) {
        // No creator id is passed here; the service receives only the status filter and the paging
        // values.
        return metadataService.findAllByCreatorId(status, pageNumber, pageSize, sort, direction);
    }
}
