/*
 * MapStruct mapper between beneficiary DTOs and beneficiary entities, generated as a Spring bean
 * through MapperConfiguration. Its named single-item mapping is the one toDtoList applies to each
 * element. MetricEventMapper in turn selects toDtoList by name when it builds event responses.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.InputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputBeneficiaryDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventBeneficiaryEntity;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.mapstruct.IterableMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;

@Mapper(
		config = MapperConfiguration.class
)
public interface BeneficiaryMapper {

	/**
	 * metricType and metricEventId are extra source parameters, mapped to the key properties metric
	 * and eventId; the DTO's user becomes userRef.
	 */
	@Mapping(
			target = "userRef",
			source = "src.user"
	)
	@Mapping(
			target = "metric",
			source = "metricType"
	)
	@Mapping(
			target = "eventId",
			source = "metricEventId"
	)
	MetricEventBeneficiaryEntity toEntity(InputBeneficiaryDto src,
										  MetricDtoType metricType,
										  UUID metricEventId);

	/**
	 * The qualifier name lets the list mapping pick this method explicitly; the entity's userRef
	 * goes back into the DTO's user.
	 */
	@Named("beneficiaryToDto")
	@Mapping(
			target = "user",
			source = "userRef"
	)
	OutputBeneficiaryDto toDto(MetricEventBeneficiaryEntity src);

	@Named("beneficiariesToDtoList")
	@IterableMapping(qualifiedByName = "beneficiaryToDto")
	List<OutputBeneficiaryDto> toDtoList(Collection<MetricEventBeneficiaryEntity> src);
}
