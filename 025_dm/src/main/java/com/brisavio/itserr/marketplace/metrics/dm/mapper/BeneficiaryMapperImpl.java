/*
 * Converts beneficiaries between the API DTOs and the metric_event_beneficiary entity, using the
 * metric type mapper to turn the DTO metric into the stored enum. toDtoList maps each element
 * through toDto, so single and list conversions share one rule for the user field.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Mapper implementation; a null input maps to null.
 */
@Component
public class BeneficiaryMapperImpl implements BeneficiaryMapper {

    @Autowired
    private MetricTypeMapper metricTypeMapper;

    @Override
    public MetricEventBeneficiaryEntity toEntity(InputBeneficiaryDto src, MetricDtoType metricType, UUID metricEventId) {
        // Returns null only when all three inputs are null. A null src with a metric or event id
        // still yields an entity whose userRef is unset.
        if (src == null && metricType == null && metricEventId == null) {
            return null;
        }
        MetricEventBeneficiaryEntity metricEventBeneficiaryEntity = new MetricEventBeneficiaryEntity();
        if (src != null) {
            metricEventBeneficiaryEntity.setUserRef(src.getUser());
        }
        // Metric and event id are the key columns that tie the row to its event, so they are set
        // even when src is null.
        metricEventBeneficiaryEntity.setMetric(metricTypeMapper.metricDtoTypeToMetricType(metricType));
        metricEventBeneficiaryEntity.setEventId(metricEventId);
        return metricEventBeneficiaryEntity;
    }

    @Override
    public OutputBeneficiaryDto toDto(MetricEventBeneficiaryEntity src) {
        if (src == null) {
            return null;
        }
        OutputBeneficiaryDto outputBeneficiaryDto = new OutputBeneficiaryDto();
        outputBeneficiaryDto.setUser(src.getUserRef());
        return outputBeneficiaryDto;
    }

    @Override
    public List<OutputBeneficiaryDto> toDtoList(Collection<MetricEventBeneficiaryEntity> src) {
        if (src == null) {
            return null;
        }
        // Sized to the input; a null element becomes a null entry, because toDto returns null for
        // it.
        List<OutputBeneficiaryDto> list = new ArrayList<>(src.size());
        for (MetricEventBeneficiaryEntity metricEventBeneficiaryEntity : src) {
            list.add(toDto(metricEventBeneficiaryEntity));
        }
        return list;
    }
}
