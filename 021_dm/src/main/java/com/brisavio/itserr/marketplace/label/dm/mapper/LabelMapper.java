package com.brisavio.itserr.marketplace.label.dm.mapper;

import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;
import com.brisavio.itserr.marketplace.label.dm.entity.LabelEntity;

/**
 * Converts between LabelEntity and its DTO representations; LabelMapperImpl implements it.
 */
public interface LabelMapper {

  LabelEntity createDtoToEntity(InputCreateLabelDto dto);

  OutputLabelDto toOutputDto(LabelEntity entity);
}
