/*
 * Converts institutional page entities into output DTOs, and converts search input DTOs into
 * filter models. The single-entity and list conversions both end up in the page-based
 * mapEntitiesToDtos. That method has AssociationLoader load the requested relations once for the
 * whole page, then derives each entity's Associations before mapping it. The projection decides
 * whether the page, its parent, its children and its paragraphs use summary or full mapper
 * methods. Only the full projection fills the version fields and works out whether the user
 * belongs to each related page. A static helper builds per-user hierarchy views from an already
 * built id-to-DTO map.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.component;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageForMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRelatedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ParagraphEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.InstitutionalPageMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.MemberMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.ParagraphMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchForMemberInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchInstitutionalPageModel;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.stereotype.Component;

/**
 * This class performs the linking between {@link InstitutionalPageEntity},
 * {@link ParagraphEntity} and {@link MemberEntity} and convert them to its
 * output DTOs.
 */
@Slf4j
@RequiredArgsConstructor
@Component
public class DtoBuilder {
    private final InstitutionalPageMapper institutionalPageMapper;
    private final ParagraphMapper paragraphMapper;
    private final MemberMapper memberMapper;
    /**
     * Shared by every call of the page-based conversion; it is the only collaborator that touches
     * the requested association names.
     */
    private final AssociationLoader associationLoader;

    /**
     * {@link InstitutionalPageEntity} to {@link OutputInstitutionalPageDto}
     * conversion.
     *
     * @param userId                      UUID of the current loggedin user
     * @param institutionalPageEntity     Entity to be converted
     * @param outputProjection            If SUMMARY or DETAILED projection must be used
     * @param associationsToLoadClassName List of relations to be loaded
     * @return the generated DTO
     */
    public OutputInstitutionalPageDto mapEntityToDto(final UUID userId, final InstitutionalPageEntity institutionalPageEntity,
                                                     final OutputProjection outputProjection,
                                                     final Set<String> associationsToLoadClassName) {
        // Wraps the entity in a one-element list, and List.of throws a NullPointerException for a
        // null entity. The exception is raised only if the delegate comes back with no element.
        return mapEntitiesToDtos(userId, List.of(institutionalPageEntity), outputProjection, associationsToLoadClassName)
                .stream()
                .findFirst()
                .orElseThrow(() -> new WP2BusinessException("error during mapEntitiesToDtos: not output dto returned"));
    }

    /**
     * A list of {@link InstitutionalPageEntity} to a list of
     * {@link OutputInstitutionalPageDto} conversion.
     *
     * @param userId                       UUID of the current loggedin user
     * @param institutionalPageEntityList  List of entities to be converted
     * @param outputProjection             If SUMMARY or DETAILED projection must be used
     * @param associationsToLoadClassNames List of relations to be loaded
     * @return the generated DTOs
     */
    public List<OutputInstitutionalPageDto> mapEntitiesToDtos(final UUID userId, final List<InstitutionalPageEntity> institutionalPageEntityList,
                                                              final OutputProjection outputProjection,
                                                              final Set<String> associationsToLoadClassNames) {
        // A PageImpl built from a plain list holds the whole list as one page, with the list size
        // as its total. This lets the page path be reused, and getContent then returns the DTOs in
        // input order.
        final Page<InstitutionalPageEntity> institutionalPageEntityPage = new PageImpl<>(institutionalPageEntityList);
        return mapEntitiesToDtos(userId, institutionalPageEntityPage, outputProjection, associationsToLoadClassNames).getContent();
    }

    /**
     * A page of {@link InstitutionalPageEntity} to a page of
     * {@link OutputInstitutionalPageDto} conversion.
     *
     * @param userId                       UUID of the current loggedin user
     * @param institutionalPageEntityPage  Page of entities to be converted
     * @param outputProjection             If SUMMARY or DETAILED projection must be used
     * @param associationsToLoadClassNames List of relations to be loaded
     * @return the generated DTOs
     */
    public Page<OutputInstitutionalPageDto> mapEntitiesToDtos(final UUID userId,
                                                              final Page<InstitutionalPageEntity> institutionalPageEntityPage,
                                                              final OutputProjection outputProjection,
                                                              final Set<String> associationsToLoadClassNames) {
        // Loads the relations for the entire page before any entity is mapped. buildAssociations
        // then derives each entity's part from this shared result.
        final AssociationLoader.LoadedAssociations loadedAssociations =
                associationLoader.loadAssociations(institutionalPageEntityPage, associationsToLoadClassNames);
        // Page.map replaces only the content, so the page number, size and total of the input page
        // carry over to the returned page.
        return institutionalPageEntityPage.map(institutionalPage -> {
            AssociationLoader.Associations associations = associationLoader.buildAssociations(institutionalPage,
                    associationsToLoadClassNames, loadedAssociations);
            return mapEntityToDtoWithAssociations(userId, institutionalPage, associations, outputProjection);
        });
    }

    /**
     * Given some field inside {@link InstitutionalPageEntity} already loaded, conversion to
     * {@link OutputInstitutionalPageDto} is performed.
     *
     * @param userId                            UUID of the current loggedin user
     * @param institutionalPageEntity           Entity to be converted
     * @param associations                      Already loaded associations inside the entity
     * @param outputProjection                  If SUMMARY or DETAILED projection must be used
     * @return the generated DTO
     */
    private OutputInstitutionalPageDto mapEntityToDtoWithAssociations(final UUID userId, final InstitutionalPageEntity institutionalPageEntity,
                                                                      final AssociationLoader.Associations associations,
                                                                      final OutputProjection outputProjection) {
        OutputInstitutionalPageDto outputInstitutionalPageDto;

        // Calling equals on the constant means any projection other than SUMMARY, including null,
        // takes the full branch.
        if (OutputProjection.SUMMARY.equals(outputProjection)) {
            outputInstitutionalPageDto = institutionalPageMapper.toSummaryDto(institutionalPageEntity);
        } else {
            outputInstitutionalPageDto = institutionalPageMapper.toDto(institutionalPageEntity);
            // Depends only on the stored updated-version id, so it is true even when the updated
            // version itself was not loaded into the associations.
            outputInstitutionalPageDto.setHasUpdatedVersion(institutionalPageEntity.getUpdatedInstitutionalPageId() != null);

            // The parallel status is the loaded updated version's moderation status turned into a
            // label. Without that version it falls back to the DTO's own moderation status, which
            // toDto has already set.
            if (associations.updatedInstitutionalPage != null) {
                outputInstitutionalPageDto.setParallelVersionStatus(institutionalPageMapper.toModerationStatusLabel(
                        associations.updatedInstitutionalPage.getModerationStatus()
                ));
            } else {
                outputInstitutionalPageDto.setParallelVersionStatus(outputInstitutionalPageDto.getModerationStatus());
            }
        }
        // These three values are set after the mapper call in both projections, so they override
        // whatever the mapper wrote. The exposed id is the one computed by
        // InstitutionalPageHelper.
        outputInstitutionalPageDto.setId(InstitutionalPageHelper.getOriginalInstitutionalPageId(institutionalPageEntity));
        outputInstitutionalPageDto.setRootInstitutionalPageId(InstitutionalPageHelper.getRootInstitutionalPageId(institutionalPageEntity));
        outputInstitutionalPageDto.setRootInstitutionalPageName(associations.rootInstitutionalPageName);

        // A missing parent comes back as a null parent DTO, because toRelatedInstitutionalPageDto
        // returns null for null input.
        outputInstitutionalPageDto.setParentInstitutionalPage(toRelatedInstitutionalPageDto(userId, associations.parentInstitutionalPage, outputProjection));
        // Null child or paragraph lists in the associations become empty lists, so the DTO always
        // receives a list; each child is mapped with the same projection and user.
        outputInstitutionalPageDto.setChildInstitutionalPages(
                Optional.ofNullable(associations.childInstitutionalPages).orElse(new LinkedList<>()).stream()
                        .map(institutionalPageWithMembers -> toRelatedInstitutionalPageDto(userId, institutionalPageWithMembers, outputProjection))
                        .toList());


        outputInstitutionalPageDto.setParagraphs(Optional.ofNullable(associations.paragraphs).orElse(new LinkedList<>()).stream()
                .map(paragraph -> toParagraphDto(paragraph, outputProjection))
                .toList());

        // only the user ids of wp leads and members are returned
        outputInstitutionalPageDto.setWpLeads(memberMapper.toMemberIds(Optional.ofNullable(associations.wpLeads).orElse(new LinkedList<>())));
        // Leads and members stay in separate id lists here, whereas the membership check for
        // related pages merges them.
        outputInstitutionalPageDto.setMembers(memberMapper.toMemberIds(Optional.ofNullable(associations.members).orElse(new LinkedList<>())));
        return outputInstitutionalPageDto;
    }

    /*
    search filters
     */
    public SearchForMemberInstitutionalPageModel toFilters(final InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto) {
        // Maps the member search input straight to the model and sets no defaults.
        return institutionalPageMapper.toModel(inputSearchForMemberInstitutionalPageDto);
    }

    public SearchInstitutionalPageModel toFilters(final InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto) {
        SearchInstitutionalPageModel searchInstitutionalPageModel = institutionalPageMapper.toModel(inputSearchPublishedInstitutionalPageDto);
        // Forces the published flag to true whatever the input says, so this search covers only
        // published pages.
        searchInstitutionalPageModel.setPublished(true);
        return searchInstitutionalPageModel;
    }

    public SearchInstitutionalPageModel toFilters(
            final InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto) {
        // Moderation search input is passed through unchanged, including its published value.
        return institutionalPageMapper.toModel(inputSearchModerationInstitutionalPageDto);
    }

    public SearchForMemberInstitutionalPageModel toFiltersForMember(
            final InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto
    ) {
        final SearchForMemberInstitutionalPageModel searchForMemberInstitutionalPageModel =
                institutionalPageMapper.toModelForMember(inputSearchModerationInstitutionalPageDto);

        // Both flags are always off, so only the two member-related include flags below depend on
        // the input.
        searchForMemberInstitutionalPageModel.setWpLeaderOnly(false);
        searchForMemberInstitutionalPageModel.setIncludePublishedAndNotMember(false);

        // Published is read as three states. Null includes both private and published pages the
        // user belongs to; true includes only published ones; false includes only private ones.
        if (inputSearchModerationInstitutionalPageDto.getPublished() == null) {
            searchForMemberInstitutionalPageModel.setIncludePrivateAndMember(true);
            searchForMemberInstitutionalPageModel.setIncludePublishedAndMember(true);
        } else if (Boolean.TRUE.equals(inputSearchModerationInstitutionalPageDto.getPublished())) {
            searchForMemberInstitutionalPageModel.setIncludePrivateAndMember(false);
            searchForMemberInstitutionalPageModel.setIncludePublishedAndMember(true);
        } else {
            searchForMemberInstitutionalPageModel.setIncludePrivateAndMember(true);
            searchForMemberInstitutionalPageModel.setIncludePublishedAndMember(false);
        }
        return searchForMemberInstitutionalPageModel;
    }

    /*
    memberships-related mapping
     */
    public static OutputMembersInHierarchyDto toMembersInHierarchyDto(
            final UUID rootInstitutionalPageId,
            final Map.Entry<UUID, List<MemberEntity>> entry,
            Map<UUID, OutputInstitutionalPageDto> institutionPageIdToDtoMap) {

        // A root id that is missing from the map gives a null root page rather than an error.
        final OutputInstitutionalPageDto rootInstitutionalPage = institutionPageIdToDtoMap.get(rootInstitutionalPageId);
        // Produces one element per membership in the entry's list, in list order, each pairing
        // that page's DTO with its wp lead flag.
        final List<OutputInstitutionalPageForMembersInHierarchyDto> institutionalPages = entry.getValue().stream()
                .map(member -> getOutputInstitutionalPageForMembersInHierarchyDto(member, institutionPageIdToDtoMap))
                .toList();

        return OutputMembersInHierarchyDto.builder()
                .userId(entry.getKey())
                .rootInstitutionalPage(rootInstitutionalPage)
                .institutionalPages(institutionalPages)
                .build();
    }

    /*
    private methods
     */
    private OutputRelatedInstitutionalPageDto toRelatedInstitutionalPageDto(final UUID userId, final AssociationLoader.InstitutionalPageWithMembers institutionalPageWithMembers,
                                                                            final OutputProjection outputProjection) {
        // Returns null for a missing related page, which leaves the parent unset and is never hit
        // for children built from a list.
        if (institutionalPageWithMembers == null) {
            return null;
        }
        // The summary mapping ignores userId; only the full projection computes membership.
        if (OutputProjection.SUMMARY.equals(outputProjection)) {
            return institutionalPageMapper.toRelatedInstitutionalPageSummaryDto(institutionalPageWithMembers.institutionalPage);
        } else {
            boolean isMember = isMemberOfRelatedInstitutionalPage(userId, institutionalPageWithMembers);
            return institutionalPageMapper.toRelatedInstitutionalPageDto(institutionalPageWithMembers.institutionalPage, isMember);
        }
    }

    private boolean isMemberOfRelatedInstitutionalPage(final UUID userId,
                                                       final AssociationLoader.InstitutionalPageWithMembers institutionalPageWithMembersEntity) {
        // Merges leads and members, treating null lists as empty, so a user counts as a member of
        // the related page in either role.
        List<MemberEntity> memberEntities = new LinkedList<>();
        memberEntities.addAll(Optional.ofNullable(institutionalPageWithMembersEntity.getWpLeads()).orElse(new LinkedList<>()));
        memberEntities.addAll(Optional.ofNullable(institutionalPageWithMembersEntity.getMembers()).orElse(new LinkedList<>()));

        // The ids go into a HashSet for the lookup, so duplicate memberships do not change the
        // result.
        Set<UUID> memberIds = new HashSet<>(memberMapper.toMemberIds(memberEntities));
        return memberIds.contains(userId);
    }

    private OutputParagraphDto toParagraphDto(final ParagraphEntity paragraph, final OutputProjection outputProjection) {
        // Paragraphs follow the same projection rule as the page: SUMMARY picks the summary
        // mapper, anything else the full one.
        if (OutputProjection.SUMMARY.equals(outputProjection)) {
            return paragraphMapper.toSummaryDto(paragraph);
        } else {
            return paragraphMapper.toDto(paragraph);
        }
    }

    /**
     * Static so that toMembersInHierarchyDto can call it. A membership whose page id is not in the
     * map yields a DTO with a null institutional page.
     */
    private static OutputInstitutionalPageForMembersInHierarchyDto getOutputInstitutionalPageForMembersInHierarchyDto(MemberEntity member,
                                                                                                                     Map<UUID, OutputInstitutionalPageDto> institutionPageIdToDtoMap) {
        OutputInstitutionalPageDto outputInstitutionalPageDto = institutionPageIdToDtoMap.get(member.getInstitutionalPageId());
        return OutputInstitutionalPageForMembersInHierarchyDto.builder()
                .institutionalPage(outputInstitutionalPageDto)
                .wpLead(member.isWpLead())
                .build();
    }

}
