/*
 * Mapping contract for paragraphs, implemented by MapStruct as a Spring bean. Builders are
 * disabled, so targets are made with constructors and setters. Target properties with no source
 * are ignored without a warning.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.mapper;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;

import java.util.List;

import org.mapstruct.BeanMapping;
import org.mapstruct.Builder;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Named;
import org.mapstruct.ReportingPolicy;

/**
 * Paragraph mappings. A paragraph is always mapped without its page: the page that takes it
 * links it when saved.
 */
@Mapper(componentModel = "spring", builder = @Builder(disableBuilder = true), unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface ParagraphMapper {

    /**
     * Only content fields come from the input; id, page link and position stay unset on the new
     * entity.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "institutionalPage", ignore = true)
    @Mapping(target = "institutionalPageId", ignore = true)
    @Mapping(target = "paragraphOrder", ignore = true)
    ParagraphEntity toEntity(InputParagraphDto inputParagraphDto);

    /**
     * Writes the input into an existing entity in place, keeping its id, page and position; under
     * MapStruct's default null strategy, a null input property clears the matching field.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "institutionalPage", ignore = true)
    @Mapping(target = "institutionalPageId", ignore = true)
    @Mapping(target = "paragraphOrder", ignore = true)
    void updateEntity(@MappingTarget ParagraphEntity paragraphEntity, InputParagraphDto inputParagraphDto);

    /**
     * Each element goes through toEntity, in input order.
     */
    List<ParagraphEntity> inputParagraphListToParagraphEntityList(List<InputParagraphDto> inputParagraphDtos);

    /**
     * A new paragraph with the same content, for another version of the page.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "institutionalPage", ignore = true)
    @Mapping(target = "institutionalPageId", ignore = true)
    ParagraphEntity copy(ParagraphEntity paragraphEntity);

    /**
     * Named so that other mappers can pick it by qualifier; each element goes through copy, which,
     * unlike toEntity, keeps paragraphOrder.
     */
    @Named("copyParagraphs")
    List<ParagraphEntity> copyParagraphs(List<ParagraphEntity> paragraphEntities);

    OutputParagraphDto toDto(ParagraphEntity paragraphEntity);

    /**
     * ignoreByDefault drops every implicit mapping, so only id and title are filled.
     */
    @BeanMapping(ignoreByDefault = true)
    @Mapping(target = "id", source = "id")
    @Mapping(target = "title", source = "title")
    OutputParagraphDto toSummaryDto(ParagraphEntity paragraphEntity);
}
