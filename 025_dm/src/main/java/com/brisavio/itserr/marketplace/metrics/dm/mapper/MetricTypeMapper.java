/*
 * MapStruct conversion between the entity and DTO metric type enums in both directions. Qualifier
 * names let other mappers pick a direction, and MetricMapper calls it through Mappers.getMapper.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import org.mapstruct.Mapper;
import org.mapstruct.Named;

@Mapper(
		config = MapperConfiguration.class
)
public interface MetricTypeMapper {

	@Named("metricDtoTypeToMetricType")
	MetricType metricDtoTypeToMetricType(MetricDtoType dtoType);

	@Named("metricTypeToMetricDtoType")
	MetricDtoType metricTypeToMetricDtoType(MetricType type);

}
