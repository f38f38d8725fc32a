/*
 * Declares the conversions between event DTOs and EventEntity, delegating schedules, conductors
 * and subscribed participants to the listed mappers. The entity keeps the image as two flat
 * columns while the DTOs nest it as an image object, so each direction remaps id and url. Both
 * output mappings leave the subscribed flag unset, and the update mapping leaves the child lists
 * untouched.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;
import com.brisavio.itserr.marketplace.event.dm.service.impl.DefaultEventService;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;

/**
 * Mapper for {@link EventEntity} <-> event DTOs. The image is flattened into imageId and imageUrl.
 */
@Mapper(config = MapperConfiguration.class, uses = {
        ScheduleMapper.class,
        EventConductorMapper.class,
        SubscribedParticipantMapper.class
})
public interface EventMapper {

    // With a null image in the input, both imageId and imageUrl end up null.
    @Mapping(target = "imageId", source = "image.id")
    @Mapping(target = "imageUrl", source = "image.url")
    EventEntity toEntity(InputCreateEventDto inputCreateEventDto);

    // Rebuilds the nested image from the two flat columns, the reverse of toEntity.
    @Mapping(target = "image.id", source = "imageId")
    @Mapping(target = "image.url", source = "imageUrl")
    @Mapping(target = "subscribed", ignore = true)
    OutputEventDto toDto(EventEntity eventEntity);

    /**
     * Conductors, schedules and subscribed participants come from the loaded associations.
     */
    @Mapping(target = "image.id", source = "eventEntity.imageId")
    @Mapping(target = "image.url", source = "eventEntity.imageUrl")
    @Mapping(target = "subscribed", ignore = true)
    OutputEventDto toDtoWithAssociations(EventEntity eventEntity, DefaultEventService.Associations associations);

    /**
     * Scalar fields only; the child lists are merged by the service.
     */
    @Mapping(target = "imageId", source = "image.id")
    @Mapping(target = "imageUrl", source = "image.url")
    @Mapping(target = "eventConductors", ignore = true)
    @Mapping(target = "schedules", ignore = true)
    void updateEntity(InputUpdateEventDto dto, @MappingTarget EventEntity entity);
}
