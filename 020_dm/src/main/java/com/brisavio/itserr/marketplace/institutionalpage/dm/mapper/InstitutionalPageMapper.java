/*
 * Declares the MapStruct page conversions, generated as a Spring bean that hands paragraph lists
 * to ParagraphMapper. Input DTOs become new entities or update existing ones in place. Whole
 * entities are cloned or merged to make versions. Entities become full or summary output DTOs, and
 * search DTOs become search models. Builders are off, so targets are filled through setters, and
 * target fields without a source stay unset without a warning. No method here fills members.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.mapper;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputCopyrightDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRelatedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRepositoriesDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchForMemberInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchInstitutionalPageModel;

import org.mapstruct.BeanMapping;
import org.mapstruct.Builder;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.NullValuePropertyMappingStrategy;
import org.mapstruct.ReportingPolicy;

/**
 * Page mappings. Versions never share child rows: a clone or a merge of one version into
 * another copies the paragraphs into new rows and leaves the members on the original.
 */
@Mapper(componentModel = "spring", uses = ParagraphMapper.class, builder = @Builder(disableBuilder = true),
        unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface InstitutionalPageMapper {

    @Mapping(target = "copyrightText", source = "copyright.text")
    @Mapping(target = "copyrightYear", source = "copyright.year")
    @Mapping(target = "repoName", source = "repositories.repoName")
    @Mapping(target = "website", source = "repositories.website")
    @Mapping(target = "members", ignore = true)
    InstitutionalPageEntity toEntity(InputCreateInstitutionalPageDto inputCreateInstitutionalPageDto);

    /**
     * Paragraphs are replaced by the caller; a null maintainer keeps the current one.
     */
    @Mapping(target = "copyrightText", source = "copyright.text")
    @Mapping(target = "copyrightYear", source = "copyright.year")
    @Mapping(target = "repoName", source = "repositories.repoName")
    @Mapping(target = "website", source = "repositories.website")
    @Mapping(target = "maintainer", nullValuePropertyMappingStrategy = NullValuePropertyMappingStrategy.IGNORE)
    @Mapping(target = "members", ignore = true)
    @Mapping(target = "paragraphs", ignore = true)
    void updateEntity(@MappingTarget InstitutionalPageEntity institutionalPageEntity,
            InputUpdateInstitutionalPageDto inputUpdateInstitutionalPageDto);

    /**
     * Merges a version into another: everything but the identity, the version links, the
     * members and the creation time.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "originalInstitutionalPageId", ignore = true)
    @Mapping(target = "updatedInstitutionalPageId", ignore = true)
    @Mapping(target = "members", ignore = true)
    @Mapping(target = "creationTime", ignore = true)
    @Mapping(target = "paragraphs", qualifiedByName = "copyParagraphs")
    void updateEntity(@MappingTarget InstitutionalPageEntity target, InstitutionalPageEntity source);

    /**
     * Returns a new entity with no id, so saving it inserts a new version. Version links and
     * members are left unset. Unlike the merging updateEntity, creationTime is copied, and
     * paragraphs go through copyParagraphs.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "originalInstitutionalPageId", ignore = true)
    @Mapping(target = "updatedInstitutionalPageId", ignore = true)
    @Mapping(target = "members", ignore = true)
    @Mapping(target = "paragraphs", qualifiedByName = "copyParagraphs")
    InstitutionalPageEntity clone(InstitutionalPageEntity institutionalPageEntity);

    @Mapping(target = "copyright", expression = "java(toCopyrightDto(institutionalPageEntity))")
    @Mapping(target = "repositories", expression = "java(toRepositoriesDto(institutionalPageEntity))")
    @Mapping(target = "paragraphs", ignore = true)
    @Mapping(target = "members", ignore = true)
    @Mapping(target = "wpLeads", ignore = true)
    @Mapping(target = "parentInstitutionalPage", ignore = true)
    @Mapping(target = "childInstitutionalPages", ignore = true)
    OutputInstitutionalPageDto toDto(InstitutionalPageEntity institutionalPageEntity);

    @BeanMapping(ignoreByDefault = true)
    @Mapping(target = "id", source = "id")
    @Mapping(target = "name", source = "name")
    @Mapping(target = "workspaceFolderId", source = "workspaceFolderId")
    @Mapping(target = "category", source = "category")
    @Mapping(target = "published", source = "published")
    @Mapping(target = "toDelete", source = "toDelete")
    @Mapping(target = "moderationStatus", source = "moderationStatus")
    @Mapping(target = "imageUrl", source = "imageUrl")
    @Mapping(target = "maintainer", source = "maintainer")
    OutputInstitutionalPageDto toSummaryDto(InstitutionalPageEntity institutionalPageEntity);

    /**
     * MapStruct can use this for any ModerationStatus-to-String conversion. It gives the label,
     * such as Approved, rather than the constant name; null stays null.
     */
    default String toModerationStatusLabel(ModerationStatus moderationStatus) {
        return moderationStatus != null ? moderationStatus.getLabel() : null;
    }

    default OutputCopyrightDto toCopyrightDto(InstitutionalPageEntity institutionalPageEntity) {
        return new OutputCopyrightDto(institutionalPageEntity.getCopyrightText(), institutionalPageEntity.getCopyrightYear());
    }

    /**
     * As above: a DTO is returned even when repoName and website are both null.
     */
    default OutputRepositoriesDto toRepositoriesDto(InstitutionalPageEntity institutionalPageEntity) {
        return new OutputRepositoriesDto(institutionalPageEntity.getRepoName(), institutionalPageEntity.getWebsite());
    }

    /**
     * Copies id, name, folder and category; whether the viewer is a member is decided by the
     * caller.
     */
    default OutputRelatedInstitutionalPageDto toRelatedInstitutionalPageDto(InstitutionalPageEntity institutionalPageEntity,
            boolean isMember) {
        return new OutputRelatedInstitutionalPageDto(institutionalPageEntity.getId(), institutionalPageEntity.getName(),
                institutionalPageEntity.getWorkspaceFolderId(), institutionalPageEntity.getCategory(), isMember);
    }

    /**
     * Sets only id and name through the builder. Every other field keeps its builder default.
     */
    default OutputRelatedInstitutionalPageDto toRelatedInstitutionalPageSummaryDto(InstitutionalPageEntity institutionalPageEntity) {
        return OutputRelatedInstitutionalPageDto.builder()
                .institutionalPageId(institutionalPageEntity.getId())
                .institutionalPageName(institutionalPageEntity.getName())
                .build();
    }

    /**
     * Search DTOs map field by field. Model fields with no matching DTO field stay unset without a
     * warning.
     */
    SearchForMemberInstitutionalPageModel toModel(InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto);

    SearchInstitutionalPageModel toModel(InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto);

    /**
     * Same DTO type as toModelForMember, but a different target model.
     */
    SearchInstitutionalPageModel toModel(InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto);

    /**
     * Needs its own name because Java cannot overload on return type alone. This maps the
     * moderation search DTO to the member search model.
     */
    SearchForMemberInstitutionalPageModel toModelForMember(InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto);
}
