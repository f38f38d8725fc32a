/*
 * MapStruct mapper for metric events, delegating metric type conversion to MetricTypeMapper and
 * beneficiary lists to BeneficiaryMapper.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricEventRefDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventEntity;

import java.util.Collection;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
		config = MapperConfiguration.class,
		uses = {
				MetricTypeMapper.class,
				BeneficiaryMapper.class
		}
)
public interface MetricEventMapper {

	// id and creationTime are left unset by this mapping. The metric type, passed separately from
	// the DTO, becomes the entity's metric.
	@Mappings({
			@Mapping(
					target = "id",
					ignore = true
			),
			@Mapping(
					target = "creationTime",
					ignore = true
			),
			@Mapping(
					target = "metric",
					source = "metricType"
			)
	})
	MetricEventEntity toEntity(MetricDtoType metricType, InputCreateMetricEventDto src);

	// Beneficiaries come in as a separate argument rather than from the entity, and are converted
	// with BeneficiaryMapper's named list method.
	@Mapping(
			target = "beneficiaries",
			source = "beneficiaries",
			qualifiedByName = "beneficiariesToDtoList"
	)
	OutputMetricEventDto toDto(MetricEventEntity src,
							   Collection<MetricEventBeneficiaryEntity> beneficiaries);

	// Builds the short reference form of an event from its matching properties.
	OutputMetricEventRefDto toRefDto(MetricEventEntity src);

}
