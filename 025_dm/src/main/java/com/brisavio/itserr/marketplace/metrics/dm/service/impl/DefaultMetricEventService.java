/*
 * Persists metric events and reads them back, mapping the DTO metric type to the entity metric
 * type on every call. Creation first checks per-author counts of earlier events, then saves and
 * flushes the event, turning a data integrity violation into a conflict. It then saves any
 * beneficiaries keyed by the new event's id and, when configured, asks the queued updater to
 * refresh after a delay. All writes in create share one transaction that rolls back on any
 * exception, while the two reads run in read-only transactions.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service.impl;

import com.brisavio.itserr.marketplace.metrics.dm.bs.QueuedMVUpdater;
import com.brisavio.itserr.marketplace.metrics.dm.config.properties.MVUpdateConfigurationProperties;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;
import com.brisavio.itserr.marketplace.metrics.dm.exception.MetricEventConflictException;
import com.brisavio.itserr.marketplace.metrics.dm.exception.MetricEventNotFoundException;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.BeneficiaryMapper;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.MetricEventMapper;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.MetricTypeMapper;
import com.brisavio.itserr.marketplace.metrics.dm.repository.MetricEventBeneficiaryRepository;
import com.brisavio.itserr.marketplace.metrics.dm.repository.MetricEventRepository;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricEventService;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultMetricEventService implements MetricEventService {
    /**
     * Delay in milliseconds passed to the queued updater after each created event when updates on
     * new events are enabled.
     */
    private static final long UPDATE_DELAY_MS = 1000L;

    private final MVUpdateConfigurationProperties config;
    private final MetricEventRepository metricEventRepository;
    private final MetricEventBeneficiaryRepository metricEventBeneficiaryRepository;
    private final MetricEventMapper metricEventMapper;
    private final MetricTypeMapper metricTypeMapper;
    private final BeneficiaryMapper beneficiaryMapper;
    /**
     * Receives the delayed refresh request that create schedules.
     */
    private final QueuedMVUpdater queuedMVUpdater;

    /**
     * Validation runs before the insert, so a rejected event never reaches the database; because
     * the transaction rolls back on any exception, a failure while saving beneficiaries also
     * undoes the event row.
     */
    @SuppressWarnings("java:S1141")
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputMetricEventDto create(@NonNull final MetricDtoType metric, @NonNull final InputCreateMetricEventDto request) {
        MetricType entityMetric = metricTypeMapper.metricDtoTypeToMetricType(metric);
        validateCreate(entityMetric, request.getResourceId(), request.getEventAuthor());

        MetricEventEntity metricEventEntity = metricEventMapper.toEntity(metric, request);
        MetricEventEntity savedMetricEventEntity;
        UUID metricEventId;
        try {
            // saveAndFlush forces the insert now, so a constraint violation surfaces inside this
            // try and becomes a conflict instead of failing later at commit; the id read from the
            // saved entity then keys the beneficiaries.
            savedMetricEventEntity = metricEventRepository.saveAndFlush(metricEventEntity);
            metricEventId = savedMetricEventEntity.getId();
        } catch (final DataIntegrityViolationException e) {
            throw new MetricEventConflictException(e);
        }

        final List<InputBeneficiaryDto> requestBeneficiaries = request.getBeneficiaries();
        List<MetricEventBeneficiaryEntity> savedBeneficiaries;
        // A null or empty beneficiary list skips the second insert and yields an empty list in the
        // response.
        if (requestBeneficiaries != null && !requestBeneficiaries.isEmpty()) {
            // Each beneficiary is tied to the event through the DTO metric and the id of the saved
            // event.
            List<MetricEventBeneficiaryEntity> beneficiariesEntities = requestBeneficiaries.stream().map(b -> beneficiaryMapper.toEntity(b, metric, metricEventId)).toList();
            savedBeneficiaries = metricEventBeneficiaryRepository.saveAllAndFlush(beneficiariesEntities);
        } else {
                savedBeneficiaries = List.of();
        }
        if (config.isOnNewEvents()) {
            queuedMVUpdater.updateAfter(UPDATE_DELAY_MS);
        }
        // The response is built from the saved event and saved beneficiaries, not from the
        // request.
        return metricEventMapper.toDto(savedMetricEventEntity, savedBeneficiaries);
    }
    
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputMetricEventRefDto> findAll(@NonNull final MetricDtoType metric, @NonNull final Pageable pageable) {
        MetricType entityMetric = metricTypeMapper.metricDtoTypeToMetricType(metric);
        // Page.map converts each entity to a reference DTO while keeping the page's paging
        // metadata.
        return metricEventRepository.findAllByMetric(entityMetric, pageable).map(metricEventMapper::toRefDto);
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputMetricEventDto findById(@NonNull final MetricDtoType metric, @NonNull final UUID metricEventId) {
        MetricType entityMetric = metricTypeMapper.metricDtoTypeToMetricType(metric);
        // Beneficiaries are queried before the event, so this query runs even when the event turns
        // out not to exist.
        List<MetricEventBeneficiaryEntity> beneficiaries = metricEventBeneficiaryRepository.findByMetricAndEventId(entityMetric, metricEventId);
        // The key is composite, metric plus event id, so an id stored under another metric is not
        // found and raises MetricEventNotFoundException.
        return metricEventRepository.findById(MetricEventEntity.MetricEventId.of(entityMetric, metricEventId))
                .map(e -> metricEventMapper.toDto(e, beneficiaries))
                .orElseThrow(() -> new MetricEventNotFoundException(metricEventId));
    }

    @SuppressWarnings("java:S3776")
    private void validateCreate(final MetricType metric, final String resourceId, final String eventAuthor) {
        // A null, empty or whitespace-only author skips every check, so such events are never
        // rejected here.
        if (StringUtils.isBlank(eventAuthor)) {
            return;
        }

        switch (metric) {
            // Favouriting is allowed only when favourites and unfavourites balance: 2 and 2 give 0
            // and pass, while 3 and 2 give 1 and are rejected.
            case CATALOG_ITEM_FAVOURITE -> {
                final long favouriteCount = metricEventRepository.countByMetricAndResourceIdAndEventAuthor(MetricType.CATALOG_ITEM_FAVOURITE, resourceId, eventAuthor);
                final long unfavouriteCount = metricEventRepository.countByMetricAndResourceIdAndEventAuthor(MetricType.CATALOG_ITEM_UNFAVOURITE, resourceId, eventAuthor);
                if ((favouriteCount - unfavouriteCount) != 0L) {
                    throw new MetricEventConflictException("Metric event already active");
                }
            }
            // Unfavouriting needs exactly one more favourite than unfavourite: 3 and 2 give 1 and
            // pass, while 2 and 2 give 0 and are rejected.
            case CATALOG_ITEM_UNFAVOURITE -> {
                final long favouriteCount = metricEventRepository.countByMetricAndResourceIdAndEventAuthor(MetricType.CATALOG_ITEM_FAVOURITE, resourceId, eventAuthor);
                final long unfavouriteCount = metricEventRepository.countByMetricAndResourceIdAndEventAuthor(MetricType.CATALOG_ITEM_UNFAVOURITE, resourceId, eventAuthor);
                if ((favouriteCount - unfavouriteCount) != 1L) {
                    throw new MetricEventConflictException("No active metric event to remove");
                }
            }
            case CATALOG_ITEM_DOWNLOAD, CATALOG_ITEM_VIEW -> {
                // Counted against the requested metric itself, so any earlier download or view by
                // this author for this resource rejects a new one of the same kind.
                final long count = metricEventRepository.countByMetricAndResourceIdAndEventAuthor(metric, resourceId, eventAuthor);
                if (count != 0L) {
                    throw new MetricEventConflictException("Metric event already active");
                }
            }
            // Every other metric type is accepted without a check.
            default -> {
                // ignore
            }
        }
    }
}
