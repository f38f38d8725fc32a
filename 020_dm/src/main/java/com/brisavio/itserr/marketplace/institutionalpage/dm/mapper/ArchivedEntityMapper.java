/*
 * MapStruct generates a Spring bean that copies a live page graph into archive entities. Builders
 * are disabled, so targets are made with no-arg constructors and setters, and unmapped targets are
 * skipped silently. The page method maps its members and paragraphs lists element by element
 * through the two child methods below.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.mapper;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedInstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedMemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;

import org.mapstruct.Builder;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;

/**
 * Archived copy of a page: the page keeps its id, its members and paragraphs get new rows.
 */
@Mapper(componentModel = "spring", builder = @Builder(disableBuilder = true), unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface ArchivedEntityMapper {

    /**
     * Copies the id and every same-named field. The child copies come back with no back-reference,
     * so each needs institutionalPage set to the archived page before saving. Otherwise the join
     * column is null and prePersist throws.
     */
    ArchivedInstitutionalPageEntity toArchiveEntity(InstitutionalPageEntity institutionalPageEntity);

    /**
     * Id is ignored so the archived member gets a new row id. Both page fields stay null for the
     * caller to link.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "institutionalPage", ignore = true)
    @Mapping(target = "institutionalPageId", ignore = true)
    ArchivedMemberEntity toArchiveEntity(MemberEntity memberEntity);

    /**
     * Same rule as for members. paragraphOrder, text and labels copy over, so the archived order
     * matches the live one.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "institutionalPage", ignore = true)
    @Mapping(target = "institutionalPageId", ignore = true)
    ArchivedParagraphEntity toArchiveEntity(ParagraphEntity paragraphEntity);
}
