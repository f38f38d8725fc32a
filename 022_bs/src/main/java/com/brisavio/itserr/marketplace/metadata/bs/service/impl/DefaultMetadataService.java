/*
 * Implements the metadata operations by delegating storage to a remote metadata client and
 * adapting its results for callers. Most methods follow one path: call the client, fetch user
 * profile details for all returned items in a single batch through the helper, map each client DTO
 * to a service DTO, then enrich the mapped DTO from that batch. Create, update, delete and
 * moderation requests also publish a Spring application event carrying the enriched DTO. Each
 * event is published only after the client call, mapping and enrichment have succeeded, so a
 * failure in any earlier step publishes nothing.
 */
package com.brisavio.itserr.marketplace.metadata.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataEvent;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataModerationRequestedEvent;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.MetadataDmClient;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputCreateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataCategoryDmEnum;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataDmStatus;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldExtDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataPreviewDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataCategoryEnum;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;
import com.brisavio.itserr.marketplace.metadata.bs.exception.MetadataExistsException;
import com.brisavio.itserr.marketplace.metadata.bs.mapper.MetadataMapper;
import com.brisavio.itserr.marketplace.metadata.bs.service.MetadataService;

import feign.FeignException;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Lombok generates a constructor over all four final fields, and Spring injects through it; adding
 * or removing a field changes that constructor.
 */
@Service
@AllArgsConstructor
public class DefaultMetadataService implements MetadataService {
    private final MetadataMapper metadataMapper;
    private final MetadataDmClient metadataDmClient;
    /**
     * Carries the created, updated, deleted and moderation-requested events to whatever listeners
     * the application registers; reads publish nothing.
     */
    private final ApplicationEventPublisher applicationEventPublisher;
    private final UserProfileHelper userProfileHelper;

    @Override
    @NonNull
    public OutputPageDto<OutputMetadataPreviewDto> findAll(final String name, final MetadataCategoryEnum category,
                                                           final int page, final int size, final String sort, final Sort.Direction direction) {
        // The category crosses to the client enum through its string value, so both enums must
        // share the same values; a null category is passed on as null rather than converted.
        MetadataCategoryDmEnum metadataCategoryDmEnum = category != null ? MetadataCategoryDmEnum.fromString(category.getValue()) : null;
        Page<OutputMetadataPreviewDmDto> outputMetadataPreviewDmDtoPage = metadataDmClient.findAll(name, metadataCategoryDmEnum, page,
                                                                                                     size, sort, direction);
        // User details are fetched once for the whole page before mapping, so the lambda below
        // reuses one map instead of looking up users row by row.
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetailsFromPreviews(outputMetadataPreviewDmDtoPage.toList());
        return OutputPageDto.fromPage(outputMetadataPreviewDmDtoPage)
                .map(dto -> {
                    OutputMetadataPreviewDto outputMetadataPreviewDto = metadataMapper.clientDtoToDto(dto);
                    // The enrich step receives the original client DTO alongside the mapped one;
                    // only the mapped DTO is returned.
                    userProfileHelper.enrichMetadataPreviewDto(dto, outputMetadataPreviewDto, userDetails);
                    return outputMetadataPreviewDto;
                });
    }

    @Override
    @NonNull
    public OutputMetadataDto findById(@NonNull final UUID metadataId) {
        // A plain read: the same fetch, map and enrich path as the write methods, but no event is
        // published.
        OutputMetadataDmDto outputMetadataDmDto = metadataDmClient.findById(metadataId);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetails(List.of(outputMetadataDmDto));
        OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(outputMetadataDmDto);
        userProfileHelper.enrichMetadataDto(outputMetadataDmDto, outputMetadataDto, userDetails);
        return outputMetadataDto;
    }

    @Override
    @NonNull
    public OutputMetadataDto create(@NotNull final InputCreateMetadataDto request) {
        // The event is published only after executeCreateMetadata returns, so a conflict or any
        // other failure during creation publishes no CREATED event.
        OutputMetadataDto createdMetadata = executeCreateMetadata(request);
        applicationEventPublisher.publishEvent(new MetadataEvent(createdMetadata, EventType.CREATED));
        return createdMetadata;
    }

    @Override
    @NonNull
    public OutputMetadataDto update(@NonNull final UUID metadataId,
                                    @NonNull final InputUpdateMetadataDto inputUpdateMetadataDto) {
        // The input is mapped before the client call, and the UPDATED event is published last,
        // carrying the enriched result rather than the input.
        InputUpdateMetadataDmDto inputUpdateMetadataDmDto = metadataMapper.dtoToClientDto(inputUpdateMetadataDto);
        OutputMetadataDmDto outputMetadataDmDto = metadataDmClient.update(metadataId, inputUpdateMetadataDmDto);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetails(List.of(outputMetadataDmDto));
        OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(outputMetadataDmDto);
        userProfileHelper.enrichMetadataDto(outputMetadataDmDto, outputMetadataDto, userDetails);
        applicationEventPublisher.publishEvent(new MetadataEvent(outputMetadataDto, EventType.UPDATED));
        return outputMetadataDto;
    }

    /**
     * Runs the client call, user lookup, mapping and enrichment for a create. Of all the
     * exceptions these steps can throw, only Feign's 409 Conflict is translated; every other
     * exception, Feign or not, propagates unchanged.
     */
    private OutputMetadataDto executeCreateMetadata(@NotNull final InputCreateMetadataDto request) {
        InputCreateMetadataDmDto clientRequest = metadataMapper.dtoToClientDto(request);
        try {
            OutputMetadataDmDto createdMetadata = metadataDmClient.create(clientRequest);
            Map<UUID, OutputUserProfileDto> userDetails =
                    userProfileHelper.fetchUserDetails(List.of(createdMetadata));
            OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(createdMetadata);
            userProfileHelper.enrichMetadataDto(createdMetadata, outputMetadataDto, userDetails);
            return outputMetadataDto;
        } catch (FeignException.Conflict e) {
            // Only the requested name is reported, taken from the caller's request, because no
            // created record exists to describe.
            throw new MetadataExistsException(request.getName());
        }
    }

    @Override
    @NotNull
    public OutputMetadataDto deleteById(@NotNull final UUID id) {
        // The client returns the deleted record, and that record is enriched and sent in the
        // DELETED event so listeners still see its full state.
        OutputMetadataDmDto outputMetadataDmDto = metadataDmClient.delete(id);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetails(List.of(outputMetadataDmDto));
        OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(outputMetadataDmDto);
        userProfileHelper.enrichMetadataDto(outputMetadataDmDto, outputMetadataDto, userDetails);
        applicationEventPublisher.publishEvent(new MetadataEvent(outputMetadataDto, EventType.DELETED));
        return outputMetadataDto;
    }

    @Override
    @NonNull
    public OutputPageDto<OutputMetadataFieldDto> findAllFieldsById(final UUID metadataId, final int page, final int size,
                                                                   final String sort, final Sort.Direction direction) {
        // Field rows get no user enrichment here; each client DTO is mapped one-to-one.
        Page<OutputMetadataFieldDmDto> outputMetadataFieldDmDtoPage =
                metadataDmClient.findAllFieldsById(metadataId, page, size, sort, direction);
        return OutputPageDto.fromPage(outputMetadataFieldDmDtoPage)
                .map(metadataMapper::clientDtoToDto);
    }

    @Override
    @NonNull
    public OutputPageDto<OutputMetadataFieldExtDto> findAllFields(final String name, final MetadataCategoryEnum category,
                                                                  final int page, final int size, final String sort,
                                                                  final Sort.Direction direction) {
        // Same category conversion as in findAll: a null category stays null.
        MetadataCategoryDmEnum metadataCategoryDmEnum = category != null ? MetadataCategoryDmEnum.fromString(category.getValue()) : null;
        Page<OutputMetadataFieldExtDmDto> outputMetadataFieldExtDmDtoPage =
                metadataDmClient.findAllFields(name, metadataCategoryDmEnum, page, size, sort, direction);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetailsFromMetadataFieldExt(outputMetadataFieldExtDmDtoPage.toList());
        return OutputPageDto.fromPage(outputMetadataFieldExtDmDtoPage)
                .map(dto -> {
                    OutputMetadataFieldExtDto outputMetadataFieldExtDto = metadataMapper.clientDtoToDto(dto);
                    userProfileHelper.enrichMetadataFieldExtDto(dto, outputMetadataFieldExtDto, userDetails);
                    return outputMetadataFieldExtDto;
                });
    }

    @Override
    @NonNull
    public OutputMetadataDto requestModeration(@NonNull final UUID metadataId) {
        // Publishes its own event class, MetadataModerationRequestedEvent, rather than
        // MetadataEvent, so listeners can tell moderation requests apart by type.
        OutputMetadataDmDto outputMetadataDmDto = metadataDmClient.requestModeration(metadataId);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetails(List.of(outputMetadataDmDto));
        OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(outputMetadataDmDto);
        userProfileHelper.enrichMetadataDto(outputMetadataDmDto, outputMetadataDto, userDetails);
        applicationEventPublisher.publishEvent(new MetadataModerationRequestedEvent(outputMetadataDto,
                EventType.MODERATION_REQUESTED));
        return outputMetadataDto;
    }

    @Override
    @NonNull
    public OutputPageDto<OutputMetadataDto> findAllByCreatorId(final MetadataStatus status, final int pageNumber,
                                                               final int pageSize, final String sort,
                                                               final Sort.Direction direction) {
        // The status crosses to the client enum through its string value; a null status stays
        // null.
        MetadataDmStatus metadataDmStatus = status != null ? MetadataDmStatus.fromString(status.getValue()) : null;
        // This client call returns an OutputPageDto rather than a Spring Page, so the
        // fromPage(...).map(...) route used elsewhere does not apply and the page is rebuilt by
        // hand below.
        OutputPageDto<OutputMetadataDmDto> outputMetadataDmDtoOutputPageDto =
                metadataDmClient.findAllByCreatorId(metadataDmStatus, pageNumber, pageSize, sort, direction);
        Map<UUID, OutputUserProfileDto> userDetails =
                userProfileHelper.fetchUserDetails(outputMetadataDmDtoOutputPageDto.getContent());
        List<OutputMetadataDto> outputMetadataDtoList = outputMetadataDmDtoOutputPageDto
                .getContent().stream()
                .map(dto -> {
                    OutputMetadataDto outputMetadataDto = metadataMapper.clientDtoToDto(dto);
                    userProfileHelper.enrichMetadataDto(dto, outputMetadataDto, userDetails);
                    return outputMetadataDto;
                })
                .toList();
        // Starts from the client's page information with empty content, then puts in the mapped
        // list; each client item yields exactly one output item, so the content keeps the same
        // size and order.
        OutputPageDto<OutputMetadataDto> outputMetadataDtoOutputPageDto =
                OutputPageDto.emptyWithPage(outputMetadataDmDtoOutputPageDto.getPage());
        outputMetadataDtoOutputPageDto.setContent(outputMetadataDtoList);
        return outputMetadataDtoOutputPageDto;
    }
}
