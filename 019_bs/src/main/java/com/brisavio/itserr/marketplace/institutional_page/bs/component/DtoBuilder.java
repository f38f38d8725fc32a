/*
 * Turns this service's input DTOs into the request DTOs of the DM client, and turns that client's
 * page, membership and pending-request results into output DTOs. Simple conversions go straight to
 * the two partial mappers. The build methods work in steps: gather every user id the results
 * reference, load those profiles in one repository call, and optionally load publications for all
 * pages in one catalog call. They then attach profiles and publications to the mapped DTOs by id
 * lookups. Pages shared by several results are built once and kept in an id-keyed map that each
 * result reads from.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.component;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageForMembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InviteMembersIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.MembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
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
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.InstitutionalPagePartialMapper;
import com.brisavio.itserr.marketplace.institutional_page.bs.mapper.MemberPartialMapper;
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
 * Spring bean; Lombok generates a constructor over the four final fields, so Spring injects the
 * mappers and repositories through it.
 */
@Component
@RequiredArgsConstructor
public class DtoBuilder {
  /**
   * The two partial mappers copy plain fields; the repositories supply the user profiles and
   * publications that the build methods attach afterwards.
   */
  private final InstitutionalPagePartialMapper institutionalPagePartialMapper;
  private final MemberPartialMapper memberPartialMapper;
  private final UserProfileRepository userProfileRepository;
  private final CatalogRepository catalogRepository;

  /**
   * The mapper copies the input fields; the folder id and image URL come from the caller and are
   * set afterwards, so they replace any value mapping left there.
   */
  public CreateInstitutionalPageIPDmDto toCreateInstitutionalPageDmDto(
      InputCreateInstitutionalPageDto dto, UUID workspaceFolderId, String imageUrl) {
    CreateInstitutionalPageIPDmDto dmDto =
        institutionalPagePartialMapper.toCreateInstitutionalPageDmDto(dto);
    dmDto.setWorkspaceFolderId(workspaceFolderId);
    dmDto.setImageUrl(imageUrl);
    return dmDto;
  }

  /**
   * As with creation, the image URL comes from the caller and is applied after mapping, so it
   * takes precedence over the mapped value.
   */
  public UpdateInstitutionalPageIPDmDto toUpdateInstitutionalPageDmDto(
      InputUpdateInstitutionalPageDto dto, String imageUrl) {
    UpdateInstitutionalPageIPDmDto dmDto =
        institutionalPagePartialMapper.toUpdateInstitutionalPageDmDto(dto);
    dmDto.setImageUrl(imageUrl);
    return dmDto;
  }

  /**
   * Plain delegation to the mapper; unlike the create and update conversions, nothing is added
   * after mapping.
   */
  public OutputWorkspaceItemDto toOutputWorkspaceItemDto(OutputItemDtoWorkspaceBsDto src) {
    return institutionalPagePartialMapper.toOutputWorkspaceItemDto(src);
  }

  public OutputRequestUpdateDto toOutputRequestUpdateDto(OutputRequestUpdateDmDto src) {
    return institutionalPagePartialMapper.toOutputRequestUpdateDto(src);
  }

  // INSTITUTIONAL_PAGE::DM_SERVICE

  public InstitutionalPageViewIPDmDto toInstitutionalPageViewIPDmDto(InstitutionalPageView src) {
    return institutionalPagePartialMapper.toInstitutionalPageViewIPDmDto(src);
  }

  public OutputProjectionIPDmDto toOutputProjectionIPDmDto(OutputProjection src) {
    return institutionalPagePartialMapper.toOutputProjectionIPDmDto(src);
  }

  // INSTITUTIONAL_PAGE MEMBER::DM_SERVICE

  public InviteMembersIPDmDto toInviteMembersIPDmDto(InputInviteMembersDto dto) {
    // The member request conversions below likewise delegate straight to the member mapper with no
    // extra fields set.
    return memberPartialMapper.toInviteMembersIPDmDto(dto);
  }

  public SubmitJoinRequestIPDmDto toSubmitJoinRequestIPDmDto(InputSubmitJoinRequestDto dto) {
    return memberPartialMapper.toSubmitJoinRequestIPDmDto(dto);
  }

  public PatchIPInvitationRequestIPDmDto toPatchIPInvitationRequestIPDmDto(
      InputPatchIPInvitationRequestDto dto) {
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
   * Content goes through the list builder, which resolves users and publications for all pages
   * together; the page metadata is carried over unchanged from the DM result.
   */
  public OutputPageDto<OutputInstitutionalPageDto> buildOutputPageDto(
      OutputPageDto<InstitutionalPageIPDmDto> dmPageDto,
      OutputProjection outputProjection,
      boolean withPublications) {
    List<OutputInstitutionalPageDto> institutionalPages =
        buildOutputInstitutionalPageDtoList(
            dmPageDto.getContent(), outputProjection, withPublications);
    OutputPageDto<OutputInstitutionalPageDto> outputPage = new OutputPageDto<>();
    outputPage.setContent(institutionalPages);
    outputPage.setPage(dmPageDto.getPage());
    return outputPage;
  }

  /**
   * Wraps the page in a one-element list so it shares the batched path, then takes the only entry;
   * List.of rejects a null page with a NullPointerException.
   */
  public OutputInstitutionalPageDto buildOutputInstitutionalPageDto(
      InstitutionalPageIPDmDto dmInstitutionalPage,
      OutputProjection outputProjection,
      boolean withPublications) {
    return buildOutputInstitutionalPageDtoList(
            List.of(dmInstitutionalPage), outputProjection, withPublications)
        .getFirst();
  }

  public OutputPendingMemberRequestsDto buildOutputPendingMemberRequestsDto(
      PendingMemberRequestsIPDmDto dmPendingRequests,
      OutputProjection outputProjection,
      boolean withPublications) {
    // Join requests and invitations are merged only for the lookups, so one profile fetch and one
    // page build serve both; below they are mapped separately and keep their own lists.
    List<PendingMemberRequestIPDmDto> allPendingRequests = new ArrayList<>();
    allPendingRequests.addAll(dmPendingRequests.getJoinRequests());
    allPendingRequests.addAll(dmPendingRequests.getInvitations());

    // Collects the requesting users plus every user on each request's page; each request's page
    // must be non-null here, since extractUserIds reads its lists directly.
    Set<UUID> userIds = extractUserIdsFromPendingRequests(allPendingRequests);
    Map<UUID, OutputUserProfileDto> userProfileMap =
        retrieveUserProfiles(userIds, outputProjection);
    // A page shared by several requests is built once; pages with a null id are skipped, and
    // requests pointing at them end up with a null page from the map lookup.
    List<InstitutionalPageIPDmDto> dmInstitutionalPages =
        extractInstitutionalPagesFromPendingRequests(allPendingRequests);
    // The already loaded profile map is passed in, so building the pages makes no second profile
    // fetch.
    Map<UUID, OutputInstitutionalPageDto> institutionalPageMap =
        retrieveInstitutionalPages(
            dmInstitutionalPages, userProfileMap, outputProjection, withPublications);

    // Order follows the DM lists; a user or page id missing from the maps leaves that field null
    // rather than failing.
    List<OutputPendingMemberRequestDto> joinRequests =
        dmPendingRequests.getJoinRequests().stream()
            .map(
                pendingRequest ->
                    toOutputPendingMemberRequest(
                        pendingRequest, userProfileMap, institutionalPageMap))
            .toList();
    List<OutputPendingMemberRequestDto> invitations =
        dmPendingRequests.getInvitations().stream()
            .map(
                pendingRequest ->
                    toOutputPendingMemberRequest(
                        pendingRequest, userProfileMap, institutionalPageMap))
            .toList();

    return OutputPendingMemberRequestsDto.builder()
        .joinRequests(joinRequests)
        .invitations(invitations)
        .build();
  }

  public OutputPageDto<OutputMembersInHierarchyDto> buildOutputMembersInHierarchyDto(
      OutputPageDto<MembersInHierarchyIPDmDto> dmMembersInHierarchyPage,
      OutputProjection outputProjection,
      boolean withPublications) {
    // Ids cover each listed member plus everyone on the root page and on every page in that
    // member's hierarchy, so one profile fetch serves both the member field and the nested page
    // DTOs.
    Set<UUID> userIds = extractUserIds(dmMembersInHierarchyPage);
    Map<UUID, OutputUserProfileDto> userProfileMap =
        retrieveUserProfiles(userIds, outputProjection);
    // Root and hierarchy pages from all members are deduplicated by id, so a page appearing under
    // many members is built only once.
    List<InstitutionalPageIPDmDto> institutionalPages =
        extractInstitutionalPages(dmMembersInHierarchyPage.getContent());
    Map<UUID, OutputInstitutionalPageDto> institutionalPageMap =
        retrieveInstitutionalPages(
            institutionalPages, userProfileMap, outputProjection, withPublications);

    List<OutputMembersInHierarchyDto> membersInHierarchyList = new ArrayList<>();

    dmMembersInHierarchyPage
        .getContent()
        .forEach(
            dmMembersInHierarchy -> {
              OutputMembersInHierarchyDto membersInHierarchy =
                  memberPartialMapper.toOutputMembersInHierarchyDto(dmMembersInHierarchy);
              // A user id with no loaded profile yields a null user rather than an error.
              OutputUserProfileDto userProfileDto =
                  userProfileMap.get(dmMembersInHierarchy.getUserId());
              membersInHierarchy.setUser(userProfileDto);
              membersInHierarchy.setInstitutionalPages(
                  toOutputInstitutionalPageForMembersInHierarchyDto(
                      dmMembersInHierarchy.getInstitutionalPages(), institutionalPageMap));
              // Unlike the extraction helpers, this reads the root page without a null check, so
              // each DM entry must carry a root page here.
              UUID rootInstitutionalPageId = dmMembersInHierarchy.getRootInstitutionalPage().getId();
              membersInHierarchy.setRootInstitutionalPage(
                  institutionalPageMap.get(rootInstitutionalPageId));
              membersInHierarchyList.add(membersInHierarchy);
            });

    // Page metadata is copied from the DM page; only the content is replaced.
    return OutputPageDto.<OutputMembersInHierarchyDto>builder()
        .page(dmMembersInHierarchyPage.getPage())
        .content(membersInHierarchyList)
        .build();
  }

  /**
   * Loads profiles for every user referenced by the given pages in one call, then hands them to
   * the overload that takes a prepared profile map.
   */
  public List<OutputInstitutionalPageDto> buildOutputInstitutionalPageDtoList(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList,
      OutputProjection outputProjection,
      boolean withPublications) {
    Map<UUID, OutputUserProfileDto> userProfileDtoMap =
        retrieveUserProfiles(dmInstitutionalPageList, outputProjection);
    return buildOutputInstitutionalPageDtoList(
        dmInstitutionalPageList, userProfileDtoMap, outputProjection, withPublications);
  }

  /**
   * Shared builder; callers that already hold a profile map pass it in so profiles are not fetched
   * again.
   */
  private List<OutputInstitutionalPageDto> buildOutputInstitutionalPageDtoList(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList,
      Map<UUID, OutputUserProfileDto> userProfileDtoMap,
      OutputProjection outputProjection,
      boolean withPublications) {
    // Publications for all pages come from a single catalog call, made only when requested;
    // otherwise the empty map makes every page fall back to an empty list below.
    Map<UUID, List<OutputPublicationDto>> institutionalPageIdToPublicationDtoMap =
        withPublications
            ? retrievePublications(dmInstitutionalPageList, outputProjection)
            : Map.of();

    // Output order matches input order, which buildOutputInstitutionalPageDto relies on when it
    // takes the first entry.
    List<OutputInstitutionalPageDto> institutionalPageList = new LinkedList<>();

    for (InstitutionalPageIPDmDto dmInstitutionalPage : dmInstitutionalPageList) {
      // A page with no catalog entry also gets an empty list rather than null.
      List<OutputPublicationDto> publicationList =
          institutionalPageIdToPublicationDtoMap.getOrDefault(dmInstitutionalPage.getId(), List.of());
      OutputInstitutionalPageDto institutionalPage =
          toOutputInstitutionalPageDto(dmInstitutionalPage, userProfileDtoMap, publicationList);
      institutionalPageList.add(institutionalPage);
    }

    return institutionalPageList;
  }

  private OutputInstitutionalPageDto toOutputInstitutionalPageDto(
      InstitutionalPageIPDmDto dmInstitutionalPage,
      Map<UUID, OutputUserProfileDto> userProfileDtoMap,
      List<OutputPublicationDto> publicationDtoList) {

    // Stream.toList keeps nulls, so an id without a loaded profile becomes a null entry in its
    // position: members [u1, u2] with only u1 loaded give [profile(u1), null].
    List<OutputUserProfileDto> memberList =
        dmInstitutionalPage.getMembers().stream().map(userProfileDtoMap::get).toList();
    List<OutputUserProfileDto> wpLeaderList =
        dmInstitutionalPage.getWpLeads().stream().map(userProfileDtoMap::get).toList();
    // Single-user references are looked up only when set; an unset id stays null rather than being
    // used as a map key.
    OutputUserProfileDto maintainer =
        dmInstitutionalPage.getMaintainer() == null
            ? null
            : userProfileDtoMap.get(dmInstitutionalPage.getMaintainer());
    OutputUserProfileDto updateLockedBy =
        dmInstitutionalPage.getUpdateLockedBy() == null
            ? null
            : userProfileDtoMap.get(dmInstitutionalPage.getUpdateLockedBy());
    OutputUserProfileDto lastModifiedBy =
        dmInstitutionalPage.getLastModifiedBy() == null
            ? null
            : userProfileDtoMap.get(dmInstitutionalPage.getLastModifiedBy());

    // The mapper fills the remaining fields; the user and publication fields are overwritten below
    // with resolved DTOs, so these setters must run after mapping.
    OutputInstitutionalPageDto outputDto =
        institutionalPagePartialMapper.toOutputInstitutionalPageDto(dmInstitutionalPage);

    outputDto.setMembers(memberList);
    outputDto.setWpLeads(wpLeaderList);
    outputDto.setMaintainer(maintainer);
    outputDto.setUpdateLockedBy(updateLockedBy);
    outputDto.setLastModifiedBy(lastModifiedBy);

    outputDto.setPublications(publicationDtoList);

    return outputDto;
  }

  /**
   * Maps each hierarchy entry and swaps its page for the fully built DTO from the shared map,
   * matched by page id; entry order is kept and an id missing from the map gives a null page.
   */
  private List<OutputInstitutionalPageForMembersInHierarchyDto>
      toOutputInstitutionalPageForMembersInHierarchyDto(
          List<InstitutionalPageForMembersInHierarchyIPDmDto>
              dmInstitutionalPageForMembersInHierarchyList,
          Map<UUID, OutputInstitutionalPageDto> institutionalPageMap) {

    List<OutputInstitutionalPageForMembersInHierarchyDto>
        institutionalPageForMembersInHierarchyList = new ArrayList<>();

    dmInstitutionalPageForMembersInHierarchyList.forEach(
        dmInstitutionalPageForMembersInHierarchy -> {
          OutputInstitutionalPageForMembersInHierarchyDto institutionalPageForMembersInHierarchy =
              memberPartialMapper.toOutputInstitutionalPageForMembersInHierarchyDto(
                  dmInstitutionalPageForMembersInHierarchy);
          // The entry's page must be non-null, since its id is read directly.
          UUID institutionalPageId =
              dmInstitutionalPageForMembersInHierarchy.getInstitutionalPage().getId();
          institutionalPageForMembersInHierarchy.setInstitutionalPage(
              institutionalPageMap.get(institutionalPageId));
          institutionalPageForMembersInHierarchyList.add(institutionalPageForMembersInHierarchy);
        });

    return institutionalPageForMembersInHierarchyList;
  }

  /**
   * Copies the request's own fields through the mapper, then attaches the resolved user and page
   * by id; the request's page must be non-null because its id is read directly.
   */
  private OutputPendingMemberRequestDto toOutputPendingMemberRequest(
      PendingMemberRequestIPDmDto pendingMemberRequestIPDmDto,
      Map<UUID, OutputUserProfileDto> userProfileDtoMap,
      Map<UUID, OutputInstitutionalPageDto> institutionalPageDtoMap) {
    OutputPendingMemberRequestDto outputPendingMemberRequestDto =
        memberPartialMapper.toOutputPendingMemberRequestDto(pendingMemberRequestIPDmDto);
    UUID userId = pendingMemberRequestIPDmDto.getUserId();
    outputPendingMemberRequestDto.setUser(userProfileDtoMap.get(userId));
    UUID ipId = pendingMemberRequestIPDmDto.getInstitutionalPage().getId();
    outputPendingMemberRequestDto.setInstitutionalPage(institutionalPageDtoMap.get(ipId));
    return outputPendingMemberRequestDto;
  }

  /**
   * Sends the ids of all pages to the catalog in one call; the builder reads the returned map by
   * page id.
   */
  private Map<UUID, List<OutputPublicationDto>> retrievePublications(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList, OutputProjection outputProjection) {
    List<UUID> institutionalPageIds = extractInstitutionalPageIds(dmInstitutionalPageList);
    Map<UUID, List<OutputPublicationDto>> institutionalPageIdToPublicationDtoMap =
        catalogRepository.getPublications(institutionalPageIds, outputProjection);
    return institutionalPageIdToPublicationDtoMap;
  }

  private Map<UUID, OutputUserProfileDto> retrieveUserProfiles(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList, OutputProjection outputProjection) {
    Set<UUID> userIds = extractUserIdsFromInstitutionalPages(dmInstitutionalPageList);
    return retrieveUserProfiles(userIds, outputProjection);
  }

  /**
   * Copies the id set into a list for the repository and indexes the returned profiles by id; if
   * two profiles share an id the later one wins. Ids with no returned profile are simply absent,
   * which the builders turn into null fields.
   */
  private Map<UUID, OutputUserProfileDto> retrieveUserProfiles(
      Set<UUID> userIds, OutputProjection outputProjection) {
    return userProfileRepository
        .getMemberProfilesOrThrow(new ArrayList<>(userIds), outputProjection)
        .stream()
        .collect(
            Collectors.toMap(
                OutputUserProfileDto::getId, Function.identity(), (first, second) -> second));
  }

  /**
   * Builds every page once with the shared profile map and indexes the result by page id; if two
   * pages share an id, the later one replaces the earlier.
   */
  private Map<UUID, OutputInstitutionalPageDto> retrieveInstitutionalPages(
      List<InstitutionalPageIPDmDto> institutionalPages,
      Map<UUID, OutputUserProfileDto> userProfileMap,
      OutputProjection outputProjection,
      boolean withPublications) {
    return buildOutputInstitutionalPageDtoList(
            institutionalPages, userProfileMap, outputProjection, withPublications)
        .stream()
        .collect(
            Collectors.toMap(
                OutputInstitutionalPageDto::getId, Function.identity(), (first, second) -> second));
  }

  /**
   * Keeps list order and duplicates; nothing is deduplicated before the catalog call.
   */
  private static List<UUID> extractInstitutionalPageIds(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList) {
    return dmInstitutionalPageList.stream().map(InstitutionalPageIPDmDto::getId).toList();
  }

  /**
   * Union of user ids over all pages; the set collapses users who appear on several pages or in
   * several roles.
   */
  private static Set<UUID> extractUserIdsFromInstitutionalPages(
      List<InstitutionalPageIPDmDto> dmInstitutionalPageList) {
    return dmInstitutionalPageList.stream()
        .map(DtoBuilder::extractUserIds)
        .flatMap(Collection::stream)
        .collect(Collectors.toSet());
  }

  /**
   * Members and WP leads are added without null checks, so both lists must be non-null here; the
   * three single-user references are added only when set.
   */
  private static Set<UUID> extractUserIds(InstitutionalPageIPDmDto dmInstitutionalPage) {
    Set<UUID> userIds = new HashSet<>();
    userIds.addAll(dmInstitutionalPage.getMembers());
    userIds.addAll(dmInstitutionalPage.getWpLeads());
    if (dmInstitutionalPage.getMaintainer() != null) {
      userIds.add(dmInstitutionalPage.getMaintainer());
    }
    if (dmInstitutionalPage.getUpdateLockedBy() != null) {
      userIds.add(dmInstitutionalPage.getUpdateLockedBy());
    }
    if (dmInstitutionalPage.getLastModifiedBy() != null) {
      userIds.add(dmInstitutionalPage.getLastModifiedBy());
    }
    return userIds;
  }

  /**
   * Unlike the page-level overload, this tolerates a null root page or null lists by going through
   * addInstitutionalPageUsers; the member's own id is added as is.
   */
  private static Set<UUID> extractUserIds(
      OutputPageDto<MembersInHierarchyIPDmDto> dmMembersInHierarchyPage) {
    Set<UUID> userIdSet = new HashSet<>();

    dmMembersInHierarchyPage
        .getContent()
        .forEach(
            dmMembersInHierarchy -> {
              // Root page users are collected alongside the member so the nested root DTO can be
              // fully resolved from the same profile map.
              userIdSet.add(dmMembersInHierarchy.getUserId());
              addInstitutionalPageUsers(userIdSet, dmMembersInHierarchy.getRootInstitutionalPage());
              dmMembersInHierarchy
                  .getInstitutionalPages()
                  .forEach(
                      dmInstitutionalPageForMembersInHierarchy ->
                          addInstitutionalPageUsers(
                              userIdSet,
                              dmInstitutionalPageForMembersInHierarchy.getInstitutionalPage()));
            });

    return userIdSet;
  }

  /**
   * A null page, or null member or WP lead lists, add nothing. The maintainer, lock holder and
   * last modifier are collected when set.
   */
  private static void addInstitutionalPageUsers(
      Set<UUID> userIds, InstitutionalPageIPDmDto dmInstitutionalPage) {
    if (dmInstitutionalPage != null) {
      if (dmInstitutionalPage.getWpLeads() != null) {
        userIds.addAll(dmInstitutionalPage.getWpLeads());
      }
      if (dmInstitutionalPage.getMembers() != null) {
        userIds.addAll(dmInstitutionalPage.getMembers());
      }
      if (dmInstitutionalPage.getMaintainer() != null) {
        userIds.add(dmInstitutionalPage.getMaintainer());
      }
      if (dmInstitutionalPage.getUpdateLockedBy() != null) {
        userIds.add(dmInstitutionalPage.getUpdateLockedBy());
      }
      if (dmInstitutionalPage.getLastModifiedBy() != null) {
        userIds.add(dmInstitutionalPage.getLastModifiedBy());
      }
    }
  }

  /**
   * Requesters are added first, then every user on each request's page; no filter comes before
   * extractUserIds, so a null page would fail there.
   */
  private static Set<UUID> extractUserIdsFromPendingRequests(
      List<PendingMemberRequestIPDmDto> pendingRequests) {
    Set<UUID> userIds = new HashSet<>();
    pendingRequests.stream().map(PendingMemberRequestIPDmDto::getUserId).forEach(userIds::add);
    pendingRequests.stream()
        .map(PendingMemberRequestIPDmDto::getInstitutionalPage)
        .map(DtoBuilder::extractUserIds)
        .forEach(userIds::addAll);
    return userIds;
  }

  /**
   * Deduplicates pages by id through a LinkedHashMap: a key keeps the position of its first
   * occurrence while the merge keeps the last value, so pages [A, B, A2], with A2 sharing A's id,
   * give [A2, B]. Null pages and pages without an id are dropped.
   */
  private static List<InstitutionalPageIPDmDto> extractInstitutionalPagesFromPendingRequests(
      List<PendingMemberRequestIPDmDto> pendingRequests) {
    return new LinkedList<>(
        pendingRequests.stream()
            .map(PendingMemberRequestIPDmDto::getInstitutionalPage)
            .filter(ip -> ip != null && ip.getId() != null)
            .collect(
                Collectors.toMap(
                    InstitutionalPageIPDmDto::getId,
                    Function.identity(),
                    (first, second) -> second,
                    LinkedHashMap::new))
            .values());
  }

  /**
   * Gathers each member's root page followed by its hierarchy pages, then deduplicates by id as
   * above, keeping first position and last value; null entries and pages without an id are
   * dropped, so a missing root is tolerated here.
   */
  private static List<InstitutionalPageIPDmDto> extractInstitutionalPages(
      List<MembersInHierarchyIPDmDto> membersInHierarchyIPDmDtoList) {
    return new LinkedList<>(
        membersInHierarchyIPDmDtoList.stream()
            .flatMap(
                membersInHierarchyIPDmDto -> {
                  // A fresh list per member lets the root and the nested pages flow through one
                  // flatMap, keeping the root ahead of its hierarchy pages.
                  List<InstitutionalPageIPDmDto> institutionalPageIPDmDtoList = new ArrayList<>();
                  institutionalPageIPDmDtoList.add(
                      membersInHierarchyIPDmDto.getRootInstitutionalPage());
                  membersInHierarchyIPDmDto
                      .getInstitutionalPages()
                      .forEach(
                          institutionalPageForMembersInHierarchyIPDmDto ->
                              institutionalPageIPDmDtoList.add(
                                  institutionalPageForMembersInHierarchyIPDmDto
                                      .getInstitutionalPage()));
                  return institutionalPageIPDmDtoList.stream();
                })
            .filter(ip -> ip != null && ip.getId() != null)
            .collect(
                Collectors.toMap(
                    InstitutionalPageIPDmDto::getId,
                    Function.identity(),
                    (first, second) -> second,
                    LinkedHashMap::new))
            .values());
  }
}
