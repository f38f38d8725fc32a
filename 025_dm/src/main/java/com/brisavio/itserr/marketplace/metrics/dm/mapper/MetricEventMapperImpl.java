/*
 * Maps metric events between the create request, the metric_event entity and two output shapes:
 * the full DTO with beneficiaries and the flat reference DTO for lists. Metric enums pass through
 * the type mapper and beneficiary lists through the beneficiary mapper. toEntity leaves id and
 * creationTime alone, so the entity's random UUID and the insert timestamp supply them.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventEntity;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper implementation; a null input maps to null.
 */
@Component
public class MetricEventMapperImpl implements MetricEventMapper {

    @Autowired
    private MetricTypeMapper metricTypeMapper;
    @Autowired
    private BeneficiaryMapper beneficiaryMapper;

    @Override
    public MetricEventEntity toEntity(MetricDtoType metricType, InputCreateMetricEventDto src) {
        // Returns null only when both inputs are null; a metric alone yields an entity with no
        // resource, author or time.
        if (metricType == null && src == null) {
            return null;
        }
        // The new entity already holds a random UUID from its field initializer, so the caller has
        // the full key before saving.
        MetricEventEntity metricEventEntity = new MetricEventEntity();
        if (src != null) {
            metricEventEntity.setResourceId(src.getResourceId());
            metricEventEntity.setEventAuthor(src.getEventAuthor());
            metricEventEntity.setEventTime(src.getEventTime());
        }
        metricEventEntity.setMetric(metricTypeMapper.metricDtoTypeToMetricType(metricType));
        return metricEventEntity;
    }

    @Override
    public OutputMetricEventDto toDto(MetricEventEntity src, Collection<MetricEventBeneficiaryEntity> beneficiaries) {
        // Returns null only if both inputs are null. An event with null beneficiaries gets a null
        // list, and beneficiaries without an event give a DTO holding only that list.
        if (src == null && beneficiaries == null) {
            return null;
        }
        OutputMetricEventDto outputMetricEventDto = new OutputMetricEventDto();
        if (src != null) {
            outputMetricEventDto.setId(src.getId());
            outputMetricEventDto.setMetric(metricTypeMapper.metricTypeToMetricDtoType(src.getMetric()));
            outputMetricEventDto.setResourceId(src.getResourceId());
            outputMetricEventDto.setEventAuthor(src.getEventAuthor());
            outputMetricEventDto.setEventTime(src.getEventTime());
            outputMetricEventDto.setCreationTime(src.getCreationTime());
        }
        outputMetricEventDto.setBeneficiaries(beneficiaryMapper.toDtoList(beneficiaries));
        return outputMetricEventDto;
    }

    @Override
    public OutputMetricEventRefDto toRefDto(MetricEventEntity src) {
        if (src == null) {
            return null;
        }
        // Copies the same fields as toDto minus the beneficiaries, so a field added to one method
        // belongs in the other too.
        OutputMetricEventRefDto outputMetricEventRefDto = new OutputMetricEventRefDto();
        outputMetricEventRefDto.setId(src.getId());
        outputMetricEventRefDto.setMetric(metricTypeMapper.metricTypeToMetricDtoType(src.getMetric()));
        outputMetricEventRefDto.setResourceId(src.getResourceId());
        outputMetricEventRefDto.setEventAuthor(src.getEventAuthor());
        outputMetricEventRefDto.setEventTime(src.getEventTime());
        outputMetricEventRefDto.setCreationTime(src.getCreationTime());
        return outputMetricEventRefDto;
    }
}
