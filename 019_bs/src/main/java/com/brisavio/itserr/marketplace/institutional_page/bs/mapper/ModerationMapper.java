/*
 * Declares the MapStruct conversion of a moderation decision from the business-service input DTO
 * into the dm client DTO, matching properties by name.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationStatusDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface ModerationMapper {

    ModerationStatusDmDto toModerationStatusDmDto(InputModerationStatusDto dto);

}
