/*
 * Declares the MapStruct conversions between schedule input DTOs, ScheduleEntity and output DTOs,
 * registered as a Spring bean through the shared configuration. Location is nested on the DTOs but
 * stored as four flat fields on the entity, and the mappings move it between the two shapes.
 * Program conversions can be delegated to ProgramMapper.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;

import java.util.List;

import org.mapstruct.IterableMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.NullValueMappingStrategy;

@Mapper(
        config = MapperConfiguration.class,
        uses = ProgramMapper.class
)
public interface ScheduleMapper {

    /**
     * Persistence fields, the owning event, its id and the schedule's position are ignored, so
     * they stay unset after mapping. The nested location is flattened into four entity fields.
     */
    @Mappings({
            @Mapping(target = "id",ignore = true),
            @Mapping(target = "creationTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "version", ignore = true),
            @Mapping(target = "locationCity", source = "location.city"),
            @Mapping(target = "locationRegion", source = "location.region"),
            @Mapping(target = "locationCountry", source = "location.country"),
            @Mapping(target = "locationZipCode", source = "location.zipCode"),
            @Mapping(target = "event", ignore = true),
            @Mapping(target = "eventId", ignore = true),
            @Mapping(target = "scheduleOrder", ignore = true)
    })
    ScheduleEntity toEntity(InputScheduleDto dto);

    /**
     * Maps each element through toEntity in order; under MapStruct's default null strategy a null
     * list gives null.
     */
    List<ScheduleEntity> toEntityList(List<InputScheduleDto> dtos);

    /**
     * Reverses the location flattening, building the nested location on the output DTO from the
     * four flat entity fields.
     */
    @Mappings({
            @Mapping(target = "location.city", source = "locationCity"),
            @Mapping(target = "location.region", source = "locationRegion"),
            @Mapping(target = "location.country", source = "locationCountry"),
            @Mapping(target = "location.zipCode", source = "locationZipCode")
    })
    OutputScheduleDto toDto(ScheduleEntity entity);

    @IterableMapping(
            nullValueMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT
    )
    @Mappings({
            // Same ignores as toEntity plus programs. An update therefore rewrites the schedule's
            // own fields and location but leaves its id, timestamps, version, event link, order
            // and programs as they were.
            @Mapping(target = "id",ignore = true),
            @Mapping(target = "creationTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "version", ignore = true),
            @Mapping(target = "locationCity", source = "location.city"),
            @Mapping(target = "locationRegion", source = "location.region"),
            @Mapping(target = "locationCountry", source = "location.country"),
            @Mapping(target = "locationZipCode", source = "location.zipCode"),
            @Mapping(target = "event", ignore = true),
            @Mapping(target = "eventId", ignore = true),
            @Mapping(target = "scheduleOrder", ignore = true),
            @Mapping(target = "programs", ignore = true)
    })
    void updateEntity(InputScheduleDto dto, @MappingTarget ScheduleEntity entity);
}
