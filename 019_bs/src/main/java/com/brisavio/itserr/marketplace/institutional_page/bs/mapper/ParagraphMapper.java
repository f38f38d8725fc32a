/*
 * Declares two MapStruct conversions from the same paragraph input DTO, one for creating and one
 * for updating a paragraph in the dm client; both match properties by name.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface ParagraphMapper {

    CreateParagraphIPDmDto toCreateParagraphIPDmDto(InputParagraphDto dto);
    UpdateParagraphIPDmDto toUpdateParagraphIPDmDto(InputParagraphDto dto);

}
