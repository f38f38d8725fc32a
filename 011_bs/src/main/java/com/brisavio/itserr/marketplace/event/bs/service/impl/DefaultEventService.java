/*
 * Provides the business-level event operations by delegating each operation to EventDmClient and
 * then enriching the returned data-layer events with user profiles and institutional page names.
 * Every public method sends its result through mapEventDmDtoListToEventBsDtoList, which gathers
 * ids across all events and then loads the profiles and pages once for the whole call. Create,
 * update, delete, register and unregister publish a Spring application event carrying the enriched
 * DTO, and they do so only after the data-layer call has returned. Profile and page lookups catch
 * and log their errors, so enrichment falls back to id-only data instead of failing the operation.
 */
package com.brisavio.itserr.marketplace.event.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.event.bs.bean.EventApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.bean.EventSubscriptionApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.client.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.event.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InstitutionalPageView;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.OutputInstitutionalPageBsDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.OutputProjection;
import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.event.bs.mapper.EventMapper;
import com.brisavio.itserr.marketplace.event.bs.service.EventService;
import com.brisavio.itserr.marketplace.event.dm.client.EventDmClient;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class DefaultEventService implements EventService {
    private final EventDmClient eventDmClient;
    private final EventMapper eventMapper;
    private final UserProfileDmClient userProfileDmClient;
    private final InstitutionalPageBsClient institutionalPageBsClient;
    /**
     * Listeners of EventApplicationEvent and EventSubscriptionApplicationEvent receive the
     * business-level DTO, not the data-layer one.
     */
    private final ApplicationEventPublisher applicationEventPublisher;

    @Override
    @NonNull
    public OutputPageDto<OutputEventDto> findAll(final Set<String> associationsToLoad, @NonNull final PageRequestDto pageRequest) {
        // The paging arguments pass straight through. Only the page content is remapped, and the
        // page metadata is copied unchanged.
        final OutputPageDto<com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto> outputEventPageDmDto =
                eventDmClient.findAll(associationsToLoad,
                        pageRequest.getPageNumber(),
                        pageRequest.getPageSize(),
                        pageRequest.getSort(),
                        pageRequest.getDirection());

        // Enriching the whole page in one batch means one profile request and at most two page
        // requests per call, whatever the page size.
        return OutputPageDto.<OutputEventDto>builder()
                .content(mapEventDmDtoListToEventBsDtoList(outputEventPageDmDto.getContent()))
                .page(outputEventPageDmDto.getPage())
                .build();
    }

    @Override
    @NonNull
    public OutputEventDto findById(@NonNull final UUID eventId) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.findById(eventId);
        // The single event is wrapped in a one-element list so that it reuses the batch mapping.
        // getFirst always finds an element because the mapping yields one output per input.
        return mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();
    }

    @Override
    @NonNull
    public OutputEventDto create(@NonNull final InputCreateEventDto inputCreateEventDto) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.createEvent(inputCreateEventDto);
        final OutputEventDto outputEventDto = mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();

        // If createEvent throws, the code never reaches this line and no CREATED event is
        // published.
        applicationEventPublisher.publishEvent(new EventApplicationEvent(outputEventDto, MessagingEventType.CREATED));

        return outputEventDto;
    }

    @Override
    @NonNull
    public OutputEventDto updateById(@NonNull final UUID eventId, @NonNull final InputUpdateEventDto inputUpdateEventDto) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.updateEventById(eventId, inputUpdateEventDto);
        final OutputEventDto outputEventDto = mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();

        // The UPDATED event carries the state returned by the data layer after the update, not the
        // input DTO.
        applicationEventPublisher.publishEvent(new EventApplicationEvent(outputEventDto, MessagingEventType.UPDATED));

        return outputEventDto;
    }

    @Override
    public void deleteById(@NonNull final UUID eventId) {
        // The event is read and enriched before deletion so that the DELETED event can carry a
        // full snapshot. If findById throws, nothing is deleted and nothing is published.
        final OutputEventDto outputEventDto = mapEventDmDtoListToEventBsDtoList(List.of(eventDmClient.findById(eventId))).getFirst();
        eventDmClient.deleteEventById(eventId);
        // Publishing happens only after deleteEventById returns, so a failed delete publishes no
        // event.
        applicationEventPublisher.publishEvent(new EventApplicationEvent(outputEventDto, MessagingEventType.DELETED));
    }

    @Override
    @NonNull
    public OutputEventDto register(@NonNull final UUID eventId) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.register(eventId);
        final OutputEventDto outputEventDto = mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();

        // Registration uses the subscription event type rather than EventApplicationEvent, so its
        // listeners are separate from the create/update/delete ones.
        applicationEventPublisher.publishEvent(new EventSubscriptionApplicationEvent(outputEventDto, MessagingEventType.REGISTER));

        return outputEventDto;
    }

    @Override
    @NonNull
    public OutputEventDto unregister(@NonNull final UUID eventId) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.unregister(eventId);
        final OutputEventDto outputEventDto = mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();

        applicationEventPublisher.publishEvent(new EventSubscriptionApplicationEvent(outputEventDto, MessagingEventType.UNREGISTER));

        return outputEventDto;
    }

    @Override
    @NonNull
    public OutputEventDto registerProgram(@NonNull final UUID eventId,
                                          @NonNull final UUID programId,
                                          @NonNull final InputProgramSubscribedParticipantDto inputProgramSubscribedParticipantDto) {
        // Unlike register and unregister, program registration publishes no application event and
        // only returns the enriched event.
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.registerProgram(eventId, programId, inputProgramSubscribedParticipantDto);
        // Program unregistration below follows the same pattern and also publishes nothing.
        return mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();
    }

    @Override
    @NonNull
    public OutputEventDto unregisterProgram(@NonNull final UUID eventId,
                                            @NonNull final UUID programId) {
        final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto =
                eventDmClient.unregisterProgram(eventId, programId);
        return mapEventDmDtoListToEventBsDtoList(List.of(outputEventDmDto)).getFirst();
    }

    @NonNull
    private List<OutputEventDto> mapEventDmDtoListToEventBsDtoList(final List<com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto> outputEventDmDtoList) {
        // Load the set of user profile and institutional page ids
        final Set<UUID> institutionalPageIds = new HashSet<>();
        // Sets remove duplicates across events. For example, three events with the same planner
        // lead to a single profile id being requested.
        final Set<UUID> userProfileIds = new HashSet<>();

        outputEventDmDtoList.forEach(outputEventDto -> {
            // A null institutional page list counts as empty, so events without pages add no ids.
            institutionalPageIds.addAll(
                    Optional.ofNullable(outputEventDto.getInstitutionalPages()).orElse(List.of()).stream()
                            .map(OutputInstitutionalPageDto::getId)
                            .toList());

            // Planner and maintainer ids are optional, and only non-null ones are collected.
            Optional.ofNullable(outputEventDto.getEventPlannerId()).ifPresent(userProfileIds::add);
            Optional.ofNullable(outputEventDto.getMaintainerId()).ifPresent(userProfileIds::add);

            // Participant user ids share the same set as planners and maintainers, so one profile
            // request covers every role.
            if (outputEventDto.getSubscribedParticipants() != null) {
                outputEventDto.getSubscribedParticipants().stream()
                        .map(OutputSubscribedParticipantDto::getUserId)
                        .forEach(userProfileIds::add);
            }
        });

        // Load the user profiles and institutional pages
        final Map<UUID, OutputUserProfileDmDto> userProfileDmDtoById = loadUserProfiles(userProfileIds);
        // Both lookups run only after every event has been scanned, which keeps the remote calls
        // to one batch per call.
        final Map<UUID, OutputInstitutionalPageBsDto> institutionalPageBsDtoById = loadInstitutionalPages(institutionalPageIds);

        // Map the events
        return outputEventDmDtoList.stream()
                .map(dto -> mapToOutputEventBsDto(dto, userProfileDmDtoById, institutionalPageBsDtoById))
                .collect(Collectors.toList());
    }

    private OutputEventDto mapToOutputEventBsDto(
            final com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto,
            final Map<UUID, OutputUserProfileDmDto> userProfileDmDtoById,
            final Map<UUID, OutputInstitutionalPageBsDto> institutionalPageBsDtoById) {
        // The mapper produces the business DTO. The page list and the participant entries on it
        // are then replaced with enriched values.
        final OutputEventDto outputEventDto = eventMapper.eventDmDtoToBsDto(outputEventDmDto);

        final List<OutputInstitutionalPageDto> institutionalPages = Optional.ofNullable(outputEventDto.getInstitutionalPages())
                .orElse(List.of())
                .stream()
                .map(institutionalPage -> {
                    final OutputInstitutionalPageBsDto institutionalPageBsDto = institutionalPageBsDtoById.get(institutionalPage.getId());
                    // A page missing from the map was either not found by either search or not
                    // loaded because the lookup failed. The original data-layer entry is then kept
                    // as it is.
                    if (institutionalPageBsDto == null) {
                        return institutionalPage;
                    }
                    // A resolved page is rebuilt with only its id and the name from the page
                    // service, so any other fields on the data-layer entry are not carried over.
                    return OutputInstitutionalPageDto.builder()
                            .id(institutionalPage.getId())
                            .name(institutionalPageBsDto.getName())
                            .build();
                })
                .toList();
        outputEventDto.setInstitutionalPages(institutionalPages);

        // Planner and maintainer are resolved from the same map. A null id leaves the field null.
        outputEventDto.setEventPlanner(mapToOutputUserProfileBsDto(outputEventDto.getEventPlannerId(), userProfileDmDtoById));
        outputEventDto.setMaintainer(mapToOutputUserProfileBsDto(outputEventDto.getMaintainerId(), userProfileDmDtoById));

        if (outputEventDto.getSubscribedParticipants() != null) {
            // An index loop is used so that each participant can be replaced in place in the same
            // list, keeping the original order.
            for (int i = 0; i < outputEventDto.getSubscribedParticipants().size(); i++) {
                final OutputSubscribedParticipantDto subscribedParticipantDmDto = outputEventDto.getSubscribedParticipants().get(i);
                // When the participant's profile was not loaded, the mapper receives null as the
                // profile argument.
                final com.brisavio.itserr.marketplace.event.bs.dto.OutputSubscribedParticipantDto outputSubscribedParticipantDto =
                        eventMapper.subscribedParticipantDmDtoToBsDto(subscribedParticipantDmDto,
                                userProfileDmDtoById.get(subscribedParticipantDmDto.getUserId()));
                outputEventDto.getSubscribedParticipants().set(i, outputSubscribedParticipantDto);
            }
        }

        return outputEventDto;
    }

    private OutputUserProfileDto mapToOutputUserProfileBsDto(final UUID userProfileId,
                                                             @NonNull final Map<UUID, OutputUserProfileDmDto> userProfileDmDtoById) {
        // A null id yields null rather than a stub, so events without a planner or maintainer
        // carry no profile object.
        if (userProfileId == null) {
            return null;
        }

        final OutputUserProfileDmDto userProfileDmDto = userProfileDmDtoById.get(userProfileId);
        // When the lookup failed or the profile does not exist, a stub holding only the id is
        // returned, so callers still see which user is referenced.
        if (userProfileDmDto == null) {
            return OutputUserProfileDto.builder()
                    .id(userProfileId)
                    .build();
        }

        return eventMapper.userProfileDmDtoToBsDto(userProfileDmDto);
    }

    private Map<UUID, OutputUserProfileDmDto> loadUserProfiles(final Set<UUID> userProfileIds) {
        // An empty id set skips the remote call entirely.
        if (userProfileIds.isEmpty()) {
            return Map.of();
        }

        final Map<UUID, OutputUserProfileDmDto> userProfileDmDtoById = new HashMap<>();

        try {
            // Call the findAllByIds endpoint
            final InputFindUserProfilesByIdsDto inputFindUserProfilesByIdsDto = InputFindUserProfilesByIdsDto.builder()
                    .ids(new ArrayList<>(userProfileIds))
                    .build();

            // Page 0 with a size equal to the number of ids requests every profile in one page.
            // For example, 5 ids give page 0 of size 5. Sorting by id only fixes the order,
            // because the results are put into a map anyway.
            final OutputPageDto<OutputUserProfileDmDto> outputUserProfileDmPageDto =
                    userProfileDmClient.findAllByIds(inputFindUserProfilesByIdsDto,
                            0,
                            userProfileIds.size(),
                            "id",
                            SortDirection.ASC);

            // Extract the users into a map (id -> user)
            outputUserProfileDmPageDto.getContent().forEach(outputUserProfileDmDto ->
                    userProfileDmDtoById.put(outputUserProfileDmDto.getId(), outputUserProfileDmDto));

        } catch (final Exception e) {
            // Any exception is logged and swallowed. The returned map may then be empty or partly
            // filled, and the callers fall back to id-only stubs.
            log.error("Error loading user profiles", e);
        }
        return userProfileDmDtoById;
    }

    private Map<UUID, OutputInstitutionalPageBsDto> loadInstitutionalPages(final Set<UUID> institutionalPageIds) {
        // Published pages are searched first and cover callers with or without a login. The copy
        // into a HashMap allows the member results to be merged in afterwards.
        final Map<UUID, OutputInstitutionalPageBsDto> institutionalPageBsDtoById = new HashMap<>(loadPublishedInstitutionalPages(institutionalPageIds));

        // Search the remaining institutional page ids among the non-public institutional pages, when the user is logged in
        final Set<UUID> remainingInstitutionalPageIds = new HashSet<>(institutionalPageIds);
        // Only ids that the published search did not resolve are kept. For example, if {A, B, C}
        // are requested and A is published, then {B, C} remain.
        if (!institutionalPageBsDtoById.isEmpty()) {
            remainingInstitutionalPageIds.removeAll(institutionalPageBsDtoById.keySet());
        }
        // The member search runs only when some ids are still unresolved, which saves a remote
        // call when every page is published.
        if (!remainingInstitutionalPageIds.isEmpty()) {
            // Merge the results with the public institutional pages
            institutionalPageBsDtoById.putAll(loadPrivateMemberInstitutionalPages(remainingInstitutionalPageIds));
        }

        return institutionalPageBsDtoById;
    }

    private Map<UUID, OutputInstitutionalPageBsDto> loadPublishedInstitutionalPages(final Set<UUID> institutionalPageIds) {
        // An empty id set skips the remote call.
        if (institutionalPageIds.isEmpty()) {
            return Map.of();
        }

        final Map<UUID, OutputInstitutionalPageBsDto> institutionalPageBsDtoById = new HashMap<>();

        try {
            // Call the institutionalPageBsClient endpoint
            final InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto = InputSearchPublishedInstitutionalPageDto.builder()
                    .ids(new ArrayList<>(institutionalPageIds))
                    .build();

            // The summary projection, the size-equals-count paging and the sort by id follow the
            // same one-page scheme as the profile lookup.
            final OutputPageDto<OutputInstitutionalPageBsDto> institutionalPageBsPageDto =
                    institutionalPageBsClient.searchPublishedInstitutionalPages(OutputProjection.SUMMARY,
                            Set.of(InstitutionalPageBsClient.ASSOCIATION_TO_LOAD_NONE),
                            false,
                            0,
                            institutionalPageIds.size(),
                            "id",
                            SortDirection.ASC,
                            inputSearchPublishedInstitutionalPageDto);

            // Extract the institutional pages into a map (id -> institutionalPage)
            institutionalPageBsPageDto.getContent().forEach(outputInstitutionalPageBsDto ->
                    institutionalPageBsDtoById.put(outputInstitutionalPageBsDto.getId(), outputInstitutionalPageBsDto));

        } catch (final Exception e) {
            // Logging and returning the map lets the member search still try all ids, because an
            // empty result leaves every id in the remaining set.
            log.error("Error loading published institutional pages", e);
        }
        return institutionalPageBsDtoById;
    }

    private Map<UUID, OutputInstitutionalPageBsDto> loadPrivateMemberInstitutionalPages(final Set<UUID> institutionalPageIds) {
        // Without a user id in the JWT holder, the member search is skipped, so anonymous callers
        // only ever see names of published pages.
        if (institutionalPageIds.isEmpty() || JwtTokenHolder.getUserId().isEmpty()) {
            return Map.of();
        }

        final Map<UUID, OutputInstitutionalPageBsDto> institutionalPageBsDtoById = new HashMap<>();

        try {
            // Call the institutionalPageBsClient endpoint
            final InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto = InputSearchForMemberInstitutionalPageDto.builder()
                    .ids(new ArrayList<>(institutionalPageIds))
                    .includePrivateAndMember(true)
                    .includePublishedAndMember(false)
                    .includePublishedAndNotMember(false)
                    .build();

            // The search is limited to the APPROVED view and uses the same one-page, id-sorted
            // paging as the other lookups.
            final OutputPageDto<OutputInstitutionalPageBsDto> institutionalPageBsPageDto =
                    institutionalPageBsClient.search(InstitutionalPageView.APPROVED,
                            OutputProjection.SUMMARY,
                            Set.of(InstitutionalPageBsClient.ASSOCIATION_TO_LOAD_NONE),
                            false,
                            0,
                            institutionalPageIds.size(),
                            "id",
                            SortDirection.ASC,
                            inputSearchForMemberInstitutionalPageDto);

            // Extract the institutional pages into a map (id -> institutionalPage)
            institutionalPageBsPageDto.getContent().forEach(outputInstitutionalPageBsDto ->
                    institutionalPageBsDtoById.put(outputInstitutionalPageBsDto.getId(), outputInstitutionalPageBsDto));

        } catch (final Exception e) {
            // On failure the unresolved pages keep their original data-layer entries in the mapped
            // events.
            log.error("Error loading private member institutional pages", e);
        }
        return institutionalPageBsDtoById;
    }
}
