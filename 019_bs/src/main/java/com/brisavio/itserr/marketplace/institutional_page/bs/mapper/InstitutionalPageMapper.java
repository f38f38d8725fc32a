/*
 * Converts this service's input DTOs into data-manager DTOs, and turns data-manager results into
 * output DTOs in which user ids and page references are replaced by full user profiles, full pages
 * and, optionally, their publications. Plain conversions go straight to one of the two partial
 * mappers. The enrichment paths first gather every user id referenced across a whole batch and
 * load all those profiles with a single repository call. When publications are requested, they are
 * loaded for all pages with a single catalog call. Each output object is then built from the
 * partial mapper's result by looking ids up in those maps, and output lists keep the order of
 * their inputs.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageForMembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InviteMembersIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.MembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputRequestUpdateDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPInvitationRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestsIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RemoveMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.SubmitJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageForMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPublicationDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.CatalogRepository;
import com.brisavio.itserr.marketplace.institutional_page.bs.repository.UserProfileRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Spring bean whose constructor is generated by Lombok from the four final fields, so all four
 * collaborators are injected and none is ever reassigned.
 */
@Component
@RequiredArgsConstructor
public class InstitutionalPageMapper {

    /**
     * Handles the automatically mappable fields of pages, workspace items, request updates and
     * page views; this class adds only what needs lookups or caller-supplied values.
     */
    private final InstitutionalPagePartialMapper partialMapper;
    /**
     * Counterpart of partialMapper for the membership, invitation, join-request and hierarchy
     * DTOs.
     */
    private final MemberPartialMapper memberPartialMapper;
    /**
     * Queried only through the two retrieveUserProfiles overloads, each of which makes one call
     * for a whole batch of ids with the FULL projection.
     */
    private final UserProfileRepository userProfileRepository;
    /**
     * Queried only by retrievePublications, so no catalog call happens when a caller passes
     * withPublications as false.
     */
    private final CatalogRepository catalogRepository;

    public CreateInstitutionalPageIPDmDto toCreateInstitutionalPageDmDto(InputCreateInstitutionalPageDto dto,
            UUID workspaceFolderId,
            String imageUrl) {
        // The partial mapper runs first and the two setters run after it, so the caller-supplied
        // folder id and image URL always win over anything the automatic mapping produced for
        // those fields.
        CreateInstitutionalPageIPDmDto dmDto = partialMapper.toCreateInstitutionalPageDmDto(dto);
        // Set additional field not present in InputCreateInstitutionalPageDto
        dmDto.setWorkspaceFolderId(workspaceFolderId);
        dmDto.setImageUrl(imageUrl);
        return dmDto;
    }

    /**
     * Same order as the create mapping: automatic fields first, then the caller's image URL
     * overwrites whatever the partial mapper set.
     */
    public UpdateInstitutionalPageIPDmDto toUpdateInstitutionalPageDmDto(InputUpdateInstitutionalPageDto dto,
            String imageUrl) {
        UpdateInstitutionalPageIPDmDto dmDto = partialMapper.toUpdateInstitutionalPageDmDto(dto);
        // Set additional field not present in InputUpdateInstitutionalPageDto
        dmDto.setImageUrl(imageUrl);
        return dmDto;
    }

    /**
     * Pure delegations with no lookups; they exist so callers depend on this one mapper only.
     */
    public OutputWorkspaceItemDto toOutputWorkspaceItemDto(OutputItemDtoWorkspaceBsDto src) {
        return partialMapper.toOutputWorkspaceItemDto(src);
    }

    public OutputRequestUpdateDto toOutputRequestUpdateDto(OutputRequestUpdateDmDto src) {
        return partialMapper.toOutputRequestUpdateDto(src);
    }

    public InstitutionalPageViewIPDmDto toInstitutionalPageViewIPDmDto(InstitutionalPageView src) {
        return partialMapper.toInstitutionalPageViewIPDmDto(src);
    }

    public OutputPageDto<OutputInstitutionalPageDto> toOutputPageDto(OutputPageDto<InstitutionalPageIPDmDto> dto) {
        // By default, allow publications to be retrieved on mapping
        return toOutputPageDto(dto, true);
    }

    /**
     * The whole page content goes through the list builder in one pass, so profiles and
     * publications cost one repository call each per page rather than per item. Only content and
     * page metadata are copied into the new page object.
     */
    public OutputPageDto<OutputInstitutionalPageDto> toOutputPageDto(OutputPageDto<InstitutionalPageIPDmDto> dto,
            boolean withPublications) {
        // Use single page object to create a list of institutional pages so it's easier
        // to apply already optimized bulk querying for user profile (and even publications if
        // requested) and avoid N+1 problems
        List<OutputInstitutionalPageDto> institutionalPages = toOutputInstitutionalPageDtoList(dto.getContent(),
                withPublications);
        // A fresh page object is built instead of mutating the input, so the data-manager page
        // passed in is left unchanged.
        OutputPageDto<OutputInstitutionalPageDto> outputPage = new OutputPageDto<>();
        outputPage.setContent(institutionalPages);
        outputPage.setPage(dto.getPage());
        return outputPage;
    }

    /**
     * Wraps the single page in a one-element list so the batch path is reused, then takes its only
     * result. List.of rejects null elements, so a null page fails here with a NullPointerException
     * before any lookup.
     */
    public OutputInstitutionalPageDto toOutputInstitutionalPageDto(
            InstitutionalPageIPDmDto institutionalPageIPDmDto,
            boolean withPublications) {

        // Use single institutional page object to create a list of single element and
        // reuse existing logic to perform optimized bulk querying for user profile to
        // avoid N+1 problems
        return toOutputInstitutionalPageDtoList(List.of(institutionalPageIPDmDto), withPublications).getFirst();
    }

    /**
     * Builds the profile map from the users of every page in the list, then hands over to the
     * three-argument overload.
     */
    public List<OutputInstitutionalPageDto> toOutputInstitutionalPageDtoList(
            List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList,
            boolean withPublications) {

        // Retrieve user details for institutional page owners (members, leads,...)
        Map<UUID, OutputUserProfileDto> userProfileDtoMap = retrieveUserProfiles(institutionalPageIPDmDtoList);

        return toOutputInstitutionalPageDtoList(institutionalPageIPDmDtoList, userProfileDtoMap, withPublications);
    }

    /**
     * Accepts a profile map prepared elsewhere, so callers that already loaded profiles for a
     * wider id set (pending requests, hierarchy listings) avoid a second load. Any id referenced
     * by a page but absent from the map ends up as a null profile in the output.
     */
    public List<OutputInstitutionalPageDto> toOutputInstitutionalPageDtoList(
            List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList,
            Map<UUID, OutputUserProfileDto> userProfileDtoMap,
            boolean withPublications) {

        // Retrieve publications, grouped by the institutional page id
        Map<UUID, List<OutputPublicationDto>> institutionalPageIdToPublicationDtoMap =
                withPublications ? retrievePublications(institutionalPageIPDmDtoList) : Map.of();

        // Results are appended in iteration order, so the output list lines up index by index with
        // the input list.
        List<OutputInstitutionalPageDto> institutionalPages = new LinkedList<>();

        for (InstitutionalPageIPDmDto institutionalPageIPDmDto : institutionalPageIPDmDtoList) {
            // Pages that have no publication entry, and every page when withPublications is false
            // (the map is then empty), receive an empty list instead of null.
            List<OutputPublicationDto> publicationDtoList =
                    institutionalPageIdToPublicationDtoMap.getOrDefault(institutionalPageIPDmDto.getId(), List.of());
            // Build and add the output institutional page with its retrieved resources to the list
            OutputInstitutionalPageDto outputInstitutionalPageDto = buildOutputInstitutionalPageDto(
                    institutionalPageIPDmDto,
                    userProfileDtoMap,
                    publicationDtoList);
            institutionalPages.add(outputInstitutionalPageDto);
        }
        return institutionalPages;
    }

    private OutputInstitutionalPageDto buildOutputInstitutionalPageDto(
            InstitutionalPageIPDmDto institutionalPageIPDmDto,
            Map<UUID, OutputUserProfileDto> userProfileDtoMap,
            List<OutputPublicationDto> publicationDtoList) {

        // Members and work-package leads are resolved one by one, keeping the order and any
        // repeats of the source lists. An id missing from the map yields a null entry, because
        // Stream.toList accepts nulls. Both source lists are dereferenced without a null check
        // here and in extractUserIds, so this path expects them to be present.
        List<OutputUserProfileDto> memberProfiles =
                institutionalPageIPDmDto.getMembers().stream().map(userProfileDtoMap::get).toList();
        List<OutputUserProfileDto> wpLeadsProfiles =
                institutionalPageIPDmDto.getWpLeads().stream().map(userProfileDtoMap::get).toList();
        // The single-user fields are optional: a null id stays a null profile, and only a non-null
        // id is looked up.
        OutputUserProfileDto maintainer =
                institutionalPageIPDmDto.getMaintainer() == null ?
                        null :
                        userProfileDtoMap.get(institutionalPageIPDmDto.getMaintainer());

        OutputUserProfileDto updateLockedBy =
                institutionalPageIPDmDto.getUpdateLockedBy() == null ?
                        null :
                        userProfileDtoMap.get(institutionalPageIPDmDto.getUpdateLockedBy());

        OutputUserProfileDto lastModifiedBy =
                institutionalPageIPDmDto.getLastModifiedBy() == null ?
                        null :
                        userProfileDtoMap.get(institutionalPageIPDmDto.getLastModifiedBy());

        // Create partial object with data that can be mapped automatically
        OutputInstitutionalPageDto outputDto =
                partialMapper.toOutputInstitutionalPageDto(institutionalPageIPDmDto);

        // Update partial object with current user profiles and retrieved resources
        outputDto.setMembers(memberProfiles);
        outputDto.setWpLeads(wpLeadsProfiles);
        outputDto.setMaintainer(maintainer);
        outputDto.setUpdateLockedBy(updateLockedBy);
        outputDto.setLastModifiedBy(lastModifiedBy);
        // The publication list comes from the caller and is never null on the
        // toOutputInstitutionalPageDtoList path, because that path falls back to an empty list.
        outputDto.setPublications(publicationDtoList);
        return outputDto;
    }

    /**
     * Loads publications for every page of the batch in one catalog call with the FULL projection.
     * The result is keyed by page id and lets the caller pick each page's list with getOrDefault.
     */
    private Map<UUID, List<OutputPublicationDto>> retrievePublications(
            List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList) {
        List<UUID> institutionalPageIds = extractInstitutionalPageIds(institutionalPageIPDmDtoList);
        Map<UUID, List<OutputPublicationDto>> institutionalPageIdToPublicationDtoMap =
                catalogRepository.getPublications(institutionalPageIds, OutputProjection.FULL);
        return institutionalPageIdToPublicationDtoMap;
    }

    /**
     * One repository call loads the profiles for every user referenced by the batch. The id list
     * is deduplicated only within each page, so a user shared by two pages is requested twice: for
     * example, page A with members u1 and u2 plus maintainer u1, and page B with lead u2, send u1,
     * u2, u2. The merge function keeps the last profile for a repeated id, where plain
     * Collectors.toMap would throw IllegalStateException.
     */
    private Map<UUID, OutputUserProfileDto> retrieveUserProfiles(
            List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList) {
        List<UUID> userIds = extractUserIds(institutionalPageIPDmDtoList);
        Map<UUID, OutputUserProfileDto> userProfileDtoMap = userProfileRepository.getMemberProfilesOrThrow(userIds, OutputProjection.FULL)
                .stream()
                .collect(Collectors.toMap(
                        OutputUserProfileDto::getId,
                        Function.identity(),
                        (a, b) -> b));
        return userProfileDtoMap;
    }

    /**
     * Page ids are returned in input order, and that is the order in which they are passed to the
     * catalog.
     */
    private static List<UUID> extractInstitutionalPageIds(List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList) {
        List<UUID> institutionalPageIds =
                institutionalPageIPDmDtoList.stream()
                        .map(InstitutionalPageIPDmDto::getId)
                        .toList();
        return institutionalPageIds;
    }

    /**
     * Flattens the per-page id sets into one list. Repeats across different pages are not removed
     * here; only the final toMap merge collapses them.
     */
    private static List<UUID> extractUserIds(List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList) {
        List<UUID> userIds =
                institutionalPageIPDmDtoList.stream()
                        .map(InstitutionalPageMapper::extractUserIds)
                        .flatMap(Collection::stream)
                        .toList();
        return userIds;
    }

    /**
     * The set collapses a user who holds several roles on the same page: a maintainer who is also
     * a member is counted once. The three single-user fields are skipped when null, while the
     * member and lead lists are added unconditionally.
     */
    private static Set<UUID> extractUserIds(InstitutionalPageIPDmDto institutionalPageIPDmDto) {
        Set<UUID> userIds = new HashSet<>();
        userIds.addAll(institutionalPageIPDmDto.getMembers());
        userIds.addAll(institutionalPageIPDmDto.getWpLeads());
        if (institutionalPageIPDmDto.getMaintainer() != null) {
            userIds.add(institutionalPageIPDmDto.getMaintainer());
        }
        if (institutionalPageIPDmDto.getUpdateLockedBy() != null) {
            userIds.add(institutionalPageIPDmDto.getUpdateLockedBy());
        }
        if (institutionalPageIPDmDto.getLastModifiedBy() != null) {
            userIds.add(institutionalPageIPDmDto.getLastModifiedBy());
        }
        return userIds;
    }

    /**
     * Membership DTOs need no lookups in this direction, so each of these methods hands straight
     * over to memberPartialMapper.
     */
    public InviteMembersIPDmDto toInviteMembersIPDmDto(InputInviteMembersDto dto) {
        return memberPartialMapper.toInviteMembersIPDmDto(dto);
    }

    public SubmitJoinRequestIPDmDto toSubmitJoinRequestIPDmDto(InputSubmitJoinRequestDto dto) {
        return memberPartialMapper.toSubmitJoinRequestIPDmDto(dto);
    }

    public PatchIPInvitationRequestIPDmDto toPatchIPInvitationRequestIPDmDto(InputPatchIPInvitationRequestDto dto) {
        return memberPartialMapper.toPatchIPInvitationRequestIPDmDto(dto);
    }

    public PatchIPJoinRequestIPDmDto toPatchIPJoinRequestIPDmDto(InputPatchIPJoinRequestDto dto) {
        return memberPartialMapper.toPatchIPJoinRequestIPDmDto(dto);
    }

    public PatchMembershipIPDmDto toPatchMembershipIPDmDto(InputPatchMembershipDto dto) {
        return memberPartialMapper.toPatchMembershipIPDmDto(dto);
    }

    public RemoveMembershipIPDmDto toRemoveMembershipIPDmDto(InputRemoveMembershipDto dto) {
        return memberPartialMapper.toRemoveMembershipIPDmDto(dto);
    }

    /**
     * Join requests and invitations are merged into one working list so that users and linked
     * pages for both groups are loaded with one profile call and one page build. The two groups
     * are then mapped separately, so the output keeps them apart and in their original order.
     */
    public OutputPendingMemberRequestsDto toOutputPendingMemberRequestsDto(PendingMemberRequestsIPDmDto dto) {

        List<PendingMemberRequestIPDmDto> allPendingRequests = new ArrayList<>();
        allPendingRequests.addAll(dto.getJoinRequests());
        allPendingRequests.addAll(dto.getInvitations());

        // Retrieve user details for the request users and the users of each linked institutional page
        Set<UUID> userIds = extractUserIdsFromPendingRequests(allPendingRequests);
        // The id set already holds both the request users and every user of each linked page, so
        // this single load also serves the page build below.
        Map<UUID, OutputUserProfileDto> userProfileMap = retrieveUserProfiles(userIds);

        // Retrieve full details of each linked institutional page
        List<InstitutionalPageIPDmDto> institutionalPages = extractInstitutionalPagesFromPendingRequests(allPendingRequests);
        // Pages are deduplicated by id before being built, with publications included and the
        // profile map reused, so no second profile call is made.
        Map<UUID, OutputInstitutionalPageDto> institutionalPageMap = retrieveInstitutionalPages(institutionalPages, userProfileMap);

        // Map IDs to the full objects
        List<OutputPendingMemberRequestDto> joinRequests = dto.getJoinRequests().stream()
                .map(pendingRequest -> buildPendingMemberRequest(pendingRequest, userProfileMap, institutionalPageMap))
                .toList();

        List<OutputPendingMemberRequestDto> invitations = dto.getInvitations().stream()
                .map(pendingRequest -> buildPendingMemberRequest(pendingRequest, userProfileMap, institutionalPageMap))
                .toList();

        return OutputPendingMemberRequestsDto.builder()
                .joinRequests(joinRequests)
                .invitations(invitations)
                .build();
    }

    /**
     * Each entry carries a user id, a root page and a list of page entries. All users from the
     * entry itself and from its root and listed pages are collected into one set and loaded once.
     * All pages are deduplicated and built once with publications. Each entry is then rebuilt from
     * these two lookup maps.
     */
    public OutputPageDto<OutputMembersInHierarchyDto> toOutputMembersInHierarchyDto(
            OutputPageDto<MembersInHierarchyIPDmDto> dto) {

        // Retrieve user details for all users
        Set<UUID> userIds = extractUserIds(dto);
        Map<UUID, OutputUserProfileDto> userProfileMap = retrieveUserProfiles(userIds);

        // Retrieve full details of each linked institutional page
        List<InstitutionalPageIPDmDto> institutionalPages = extractInstitutionalPages(dto.getContent());
        Map<UUID, OutputInstitutionalPageDto> institutionalPageMap =
                retrieveInstitutionalPages(institutionalPages, userProfileMap);

        List<OutputMembersInHierarchyDto> outputMembersInHierarchyDtoList = new ArrayList<>();

        // Per entry, the partial mapper supplies the plain fields, and then the user, the listed
        // pages and the root page are replaced by the full objects from the lookup maps.
        dto.getContent().forEach(membersInHierarchyIPDmDto -> {
            OutputMembersInHierarchyDto outputMembersInHierarchyDto = memberPartialMapper.toOutputMembersInHierarchyDto(
                    membersInHierarchyIPDmDto);
            OutputUserProfileDto userProfileDto = userProfileMap.get(membersInHierarchyIPDmDto.getUserId());
            outputMembersInHierarchyDto.setUser(userProfileDto);
            outputMembersInHierarchyDto.setInstitutionalPages(toOutputInstitutionalPageForMembersInHierarchyDto(
                    membersInHierarchyIPDmDto.getInstitutionalPages(), institutionalPageMap));
            // The root page is dereferenced without a null check here, even though
            // extractInstitutionalPages drops null roots, so this loop expects every entry to have
            // a root page with an id.
            UUID rootInstitutionalPageId = membersInHierarchyIPDmDto.getRootInstitutionalPage().getId();
            outputMembersInHierarchyDto.setRootInstitutionalPage(institutionalPageMap.get(rootInstitutionalPageId));

            outputMembersInHierarchyDtoList.add(outputMembersInHierarchyDto);
        });

        // Page metadata is copied unchanged from the input page, and the content lists the entries
        // in their original order.
        return OutputPageDto.<OutputMembersInHierarchyDto>builder()
                .page(dto.getPage())
                .content(outputMembersInHierarchyDtoList)
                .build();
    }

    /**
     * A set is used so users shared by several entries, or by several pages of one entry, are
     * requested only once.
     */
    private static Set<UUID> extractUserIds(OutputPageDto<MembersInHierarchyIPDmDto> membersInHierarchyIPDmDtoPage) {
        Set<UUID> userIdSet = new HashSet<>();
        membersInHierarchyIPDmDtoPage.getContent().forEach(membersInHierarchy -> {
            userIdSet.add(membersInHierarchy.getUserId());
            addInstitutionalPageUsers(userIdSet, membersInHierarchy.getRootInstitutionalPage());
            membersInHierarchy.getInstitutionalPages().forEach(institutionalPageForMembersInHierarchy ->
                    addInstitutionalPageUsers(userIdSet, institutionalPageForMembersInHierarchy.getInstitutionalPage()));
        });
        return userIdSet;
    }

    /**
     * This is the null-tolerant variant: a null page, null lead or member lists, and null
     * single-user ids are all skipped. The per-page extractUserIds used for the page-list and
     * pending-request paths has no such guards on its lists.
     */
    private static void addInstitutionalPageUsers(Set<UUID> userIds, InstitutionalPageIPDmDto institutionalPageIPDmDto) {
        if (institutionalPageIPDmDto != null) {
            if (institutionalPageIPDmDto.getWpLeads() != null) {
                userIds.addAll(institutionalPageIPDmDto.getWpLeads());
            }
            if (institutionalPageIPDmDto.getMembers() != null) {
                userIds.addAll(institutionalPageIPDmDto.getMembers());
            }
            if (institutionalPageIPDmDto.getMaintainer() != null) {
                userIds.add(institutionalPageIPDmDto.getMaintainer());
            }
            if (institutionalPageIPDmDto.getUpdateLockedBy() != null) {
                userIds.add(institutionalPageIPDmDto.getUpdateLockedBy());
            }
            if (institutionalPageIPDmDto.getLastModifiedBy() != null) {
                userIds.add(institutionalPageIPDmDto.getLastModifiedBy());
            }
        }
    }

    /**
     * Per entry, the partial mapper supplies the plain fields and the page is then swapped for the
     * fully built page looked up by id. The map must have been built from the same pages, or the
     * entry gets a null page. The nested page is dereferenced for its id without a null check.
     */
    public List<OutputInstitutionalPageForMembersInHierarchyDto> toOutputInstitutionalPageForMembersInHierarchyDto(
            List<InstitutionalPageForMembersInHierarchyIPDmDto> institutionalPageForMembersInHierarchyIPDmDtoList,
            Map<UUID, OutputInstitutionalPageDto> institutionalPageMap) {

        List<OutputInstitutionalPageForMembersInHierarchyDto> outputInstitutionalPageForMembersInHierarchyDtoList = new ArrayList<>();
        institutionalPageForMembersInHierarchyIPDmDtoList.forEach(institutionalPageForMembersInHierarchyIPDmDto -> {
            OutputInstitutionalPageForMembersInHierarchyDto outputInstitutionalPageForMembersInHierarchyDto =
                    memberPartialMapper.toOutputInstitutionalPageForMembersInHierarchyDto(
                            institutionalPageForMembersInHierarchyIPDmDto);
            UUID institutionalPageId = institutionalPageForMembersInHierarchyIPDmDto.getInstitutionalPage().getId();
            outputInstitutionalPageForMembersInHierarchyDto.setInstitutionalPage(
                    institutionalPageMap.get(institutionalPageId));

            outputInstitutionalPageForMembersInHierarchyDtoList.add(outputInstitutionalPageForMembersInHierarchyDto);
        });

        return outputInstitutionalPageForMembersInHierarchyDtoList;
    }

    /**
     * Two passes fill one set: first the request users, then all users of each linked page. The
     * second pass relies on the per-page extractUserIds, which dereferences the page and its
     * member and lead lists directly, so each request needs a page with both lists present.
     */
    private static Set<UUID> extractUserIdsFromPendingRequests(List<PendingMemberRequestIPDmDto> pendingRequests) {
        Set<UUID> userIds = new HashSet<>();
        pendingRequests.stream()
                .map(PendingMemberRequestIPDmDto::getUserId)
                .forEach(userIds::add);
        pendingRequests.stream()
                .map(PendingMemberRequestIPDmDto::getInstitutionalPage)
                .map(InstitutionalPageMapper::extractUserIds)
                .forEach(userIds::addAll);
        return userIds;
    }

    /**
     * Deduplicates the linked pages by id. A LinkedHashMap keeps the position of the first
     * occurrence while the merge stores the later object: pages P1, P2 and then P1 again yield the
     * later P1 in first position, followed by P2. Null pages and pages without an id are dropped,
     * and the values are copied into a LinkedList so the result is an independent, mutable list.
     */
    private static List<InstitutionalPageIPDmDto> extractInstitutionalPagesFromPendingRequests(
            List<PendingMemberRequestIPDmDto> pendingRequests) {
        return new LinkedList<>(
                pendingRequests.stream()
                        .map(PendingMemberRequestIPDmDto::getInstitutionalPage)
                        .filter(ip -> ip != null && ip.getId() != null)
                        .collect(Collectors.toMap(
                                InstitutionalPageIPDmDto::getId,
                                Function.identity(),
                                (a, b) -> b,
                                LinkedHashMap::new
                        ))
                        .values()
        );
    }

    /**
     * Same deduplication as for pending requests, applied per entry to the root page first and
     * then to each listed page. Null or id-less pages are filtered out only after collection, so
     * adding them to the temporary list is harmless.
     */
    private static List<InstitutionalPageIPDmDto> extractInstitutionalPages(
            List<MembersInHierarchyIPDmDto> membersInHierarchyIPDmDtoList) {
        return new LinkedList<>(
                membersInHierarchyIPDmDtoList.stream()
                        .flatMap(membersInHierarchyIPDmDto -> {
                            List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList = new ArrayList<>();
                            institutionalPageIPDmDtoList.add(membersInHierarchyIPDmDto.getRootInstitutionalPage());
                            membersInHierarchyIPDmDto.getInstitutionalPages().forEach(
                                    institutionalPageForMembersInHierarchyIPDmDto -> institutionalPageIPDmDtoList.add(
                                            institutionalPageForMembersInHierarchyIPDmDto.getInstitutionalPage()
                                    ));
                            return institutionalPageIPDmDtoList.stream();
                        })
                        .filter(ip -> ip != null && ip.getId() != null)
                        .collect(Collectors.toMap(
                                InstitutionalPageIPDmDto::getId,
                                Function.identity(),
                                (a, b) -> b,
                                LinkedHashMap::new
                        ))
                        .values()
        );
    }

    /**
     * Set overload used by the pending-request and hierarchy paths. The set is copied into a list
     * for the repository, and the same keep-last merge guards against repeated ids in the
     * response.
     */
    private Map<UUID, OutputUserProfileDto> retrieveUserProfiles(Set<UUID> userIds) {
        return userProfileRepository.getMemberProfilesOrThrow(new ArrayList<>(userIds), OutputProjection.FULL)
                .stream()
                .collect(Collectors.toMap(
                        OutputUserProfileDto::getId,
                        Function.identity(),
                        (a, b) -> b));
    }

    /**
     * Always includes publications. It builds with the given profile map instead of loading
     * profiles again, so that map must already cover every user of these pages, as both callers
     * ensure by adding page users to their id sets. Input pages are already unique by id, so the
     * merge only guards the toMap call.
     */
    private Map<UUID, OutputInstitutionalPageDto> retrieveInstitutionalPages(
            List<InstitutionalPageIPDmDto> institutionalPages,
            Map<UUID, OutputUserProfileDto> userProfileMap) {
        return toOutputInstitutionalPageDtoList(institutionalPages, userProfileMap, true)
                .stream()
                .collect(Collectors.toMap(
                        OutputInstitutionalPageDto::getId,
                        Function.identity(),
                        (a, b) -> b));
    }

    /**
     * Plain fields come from the partial mapper, then the request user and the linked page are
     * looked up by id. A missing id yields null, and the linked page itself must be non-null
     * because its id is read directly.
     */
    private OutputPendingMemberRequestDto buildPendingMemberRequest(
            PendingMemberRequestIPDmDto pendingMemberRequestIPDmDto,
            Map<UUID, OutputUserProfileDto> userProfileDtoMap,
            Map<UUID, OutputInstitutionalPageDto> institutionalPageDtoMap) {

        // Create partial object with data that can be mapped automatically
        OutputPendingMemberRequestDto outputPendingMemberRequestDto = memberPartialMapper.toOutputPendingMemberRequestDto(
                pendingMemberRequestIPDmDto);

        // Update partial object with the request user's profile and retrieved institutional page
        UUID userId = pendingMemberRequestIPDmDto.getUserId();
        outputPendingMemberRequestDto.setUser(userProfileDtoMap.get(userId));
        UUID ipId = pendingMemberRequestIPDmDto.getInstitutionalPage().getId();
        outputPendingMemberRequestDto.setInstitutionalPage(institutionalPageDtoMap.get(ipId));

        return outputPendingMemberRequestDto;
    }
}
