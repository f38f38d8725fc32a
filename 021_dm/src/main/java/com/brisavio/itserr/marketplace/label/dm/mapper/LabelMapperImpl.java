/*
 * Hand-written conversions for labels: an input DTO becomes a new, unsaved entity, and an entity
 * becomes an output DTO with its id turned into text. Both methods return null when given null.
 */
package com.brisavio.itserr.marketplace.label.dm.mapper;

import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;
import com.brisavio.itserr.marketplace.label.dm.entity.LabelEntity;

import org.springframework.stereotype.Component;

/**
 * Mapper implementation for converting between LabelEntity and its DTO representations.
 */
@Component
public class LabelMapperImpl implements LabelMapper {

  /**
   * @param dto input create DTO.
   * @return entity mapped.
   */
  @Override
  public LabelEntity createDtoToEntity(InputCreateLabelDto dto) {
    if (dto == null) {
      return null;
    }

    // Only name and context are copied, so id and creationTimestamp stay null here; the timestamp
    // is filled later by the entity's prePersist.
    LabelEntity.LabelEntityBuilder<?, ?> labelEntity = LabelEntity.builder();

    labelEntity.name(dto.getName());
    labelEntity.context(dto.getContext());

    return labelEntity.build();
  }

  /**
   * @param entity LabelEntity to map.
   * @return OutputLabelDto mapped.
   */
  @Override
  public OutputLabelDto toOutputDto(LabelEntity entity) {
    if (entity == null) {
      return null;
    }

    OutputLabelDto.OutputLabelDtoBuilder outputLabelDto = OutputLabelDto.builder();

    // An entity without an id leaves the output id unset instead of calling toString on null.
    if (entity.getId() != null) {
      outputLabelDto.id(entity.getId().toString());
    }
    outputLabelDto.name(entity.getName());
    outputLabelDto.context(entity.getContext());
    outputLabelDto.creationTimestamp(entity.getCreationTimestamp());

    return outputLabelDto.build();
  }

}
