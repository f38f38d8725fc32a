package com.brisavio.itserr.marketplace.news.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.news.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.news.bs.bean.NewsApplicationEvent;
import com.brisavio.itserr.marketplace.news.bs.client.NewsDmClient;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputAuthorDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.OutputNewsDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsAuthorDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.enums.EventType;
import com.brisavio.itserr.marketplace.news.bs.service.NewsAuthorDetailProvider;
import com.brisavio.itserr.marketplace.news.bs.service.NewsInstitutionalPageProvider;
import com.brisavio.itserr.marketplace.news.bs.service.NewsService;

import jakarta.validation.constraints.NotEmpty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Combines news from the data-management client with author and institutional page details from
 * two providers. Provider failures are logged and replaced by id-only placeholders, so reads and
 * writes still complete. Client failures and malformed author ids propagate.
 */
@Slf4j
@Service
@AllArgsConstructor
public class DefaultNewsService implements NewsService {

  private final NewsDmClient newsDmClient;
  private final NewsAuthorDetailProvider newsAuthorDetailProvider;
  private final NewsInstitutionalPageProvider newsInstitutionalPageProvider;
  private final ApplicationEventPublisher applicationEventPublisher;


  /**
   * Retrieves a paginated list of news details.
   *
   * @param pageNumber the page number to retrieve
   * @param pageSize the number of items per page
   * @param sort the field to sort by
   * @param direction the sort direction (ASC or DESC)
   * @return paginated {@link OutputNewsDetailDto} containing enriched news information
   */
  @NonNull
  @Override
  public OutputPageDto<OutputNewsDetailDto> findAll(@NonNull int pageNumber, @NonNull int pageSize,
      @NonNull String sort, @NonNull Sort.Direction direction) {
    OutputPageDto<OutputNewsDto> outputPageNewsDto = newsDmClient.findAll(pageNumber, pageSize,
        sort, direction);
    // Returning early means the providers are never called when the page has no news. The page
    // metadata is still passed through.
    if (outputPageNewsDto.getContent().isEmpty()) {
      return OutputPageDto.emptyWithPage(outputPageNewsDto.getPage());
    }
    return getDetailsForNews(outputPageNewsDto);
  }


  /**
   * Enriches a paginated list of news with detailed user and institutional page information.
   *
   * @param newsPage the paginated news data from the client
   * @return enriched {@link OutputPageDto} with news details
   */
  @NonNull
  private OutputPageDto<OutputNewsDetailDto> getDetailsForNews(
      @NotNull OutputPageDto<OutputNewsDto> newsPage) {
    // Gathers registered author ids and creator ids across the whole page, so each provider is
    // called once per page rather than once per news. A null author list counts as empty and null
    // creators are dropped. UUID.fromString throws on a malformed id, and nothing here catches it.
    // distinct() requests a shared id only once. For example, authors [a, b] and [b] with creator
    // c on both news give [a, b, c].
    final var userIds = Stream.concat(
            newsPage.getContent().stream()
                .flatMap(dto ->
                    Optional.ofNullable(dto.getRegisteredAuthorIds())
                        .orElse(Collections.emptyList())
                        .stream()
                        .map(UUID::fromString)
                ),
            newsPage.getContent().stream()
                .map(OutputNewsDto::getCreatorId)
                .filter(Objects::nonNull)
        )
        .distinct()
        .toList();
    // Same batching for institutional pages; news with a null page list contribute nothing. This
    // list can be empty while the page has news, and the provider is then asked for page size 0.
    final var institutionalPageIds = newsPage.getContent().stream()
        .flatMap(dto -> Optional.ofNullable(dto.getInstitutionalPages())
            .map(institutionalPages -> institutionalPages.stream()
                .map(OutputInstitutionalPageDto::getId).toList())
            .orElse(Collections.emptyList())
            .stream()
        )
        .distinct()
        .toList();

    final Map<UUID, OutputNewsAuthorDto> userDetailByUserId = getUserDetailById(userIds);
    final Map<UUID, OutputNewsInstitutionalPageDto> institutionalPageById =
        getInstitutionalPageById(institutionalPageIds);

    // The output keeps the order of the client page content.
    final List<OutputNewsDetailDto> outputNewsDetailDtoList = new ArrayList<>();
    newsPage.getContent().forEach(outputNewsDto -> {
      final OutputNewsDetailDto outputNewsDetailDto =
          buildAndEnrichNewsDetailDto(outputNewsDto, userDetailByUserId,
              institutionalPageById);
      outputNewsDetailDtoList.add(outputNewsDetailDto);
    });
    // Page metadata is copied unchanged from the client response, so totals count news, not
    // enrichment lookups.
    return OutputPageDto.<OutputNewsDetailDto>builder()
        .content(outputNewsDetailDtoList)
        .page(newsPage.getPage())
        .build();
  }

  /**
   * Retrieves a news item by its identifier and enriches it with additional details.
   *
   * @param newsId the news item identifier
   * @return {@link OutputNewsDetailDto} with enriched information
   */
  @NonNull
  @Override
  public OutputNewsDetailDto findById(@NonNull UUID newsId) {
    // Single-item enrichment: each call issues its own provider requests.
    final OutputNewsDto outputNewsDto = newsDmClient.findById(newsId);
    return getDetailsForNews(outputNewsDto);
  }

  /**
   * Creates a new news item and returns enriched detail information.
   * <p>
   * This method delegates the creation to the downstream data management client,
   * expands the resulting domain object with additional details, and publishes
   * an application event signaling that the news item was created.
   *
   * @param inputCreateNewsDto The payload containing information required
   *                           to create a news item.
   * @return An {@link OutputNewsDetailDto} with enriched information about
   *         the newly created news item.
   */
  @NonNull
  @Override
  public OutputNewsDetailDto create(@NotNull InputCreateNewsDto inputCreateNewsDto) {
    // The order is persist, then enrich, then publish, so the event carries the enriched DTO with
    // author and page details. Provider failures do not stop the event. An exception from the
    // client or from parsing author ids means no event is published.
    final OutputNewsDto outputNewsDto = newsDmClient.createNews(inputCreateNewsDto);
    final OutputNewsDetailDto outputNewsDetailDto = getDetailsForNews(outputNewsDto);
    applicationEventPublisher.publishEvent(
        new NewsApplicationEvent(outputNewsDetailDto, EventType.CREATED));
    return outputNewsDetailDto;
  }

  /**
   * Updates an existing news item identified by its UUID.
   * <p>
   * Delegates to the downstream data management client for persistence,
   * returns an enriched {@link OutputNewsDetailDto}, and publishes
   * an application event indicating that the news item was updated.
   *
   * @param newsId            The unique identifier of the news item to update.
   * @param inputUpdateNewsDto The payload containing fields to update.
   * @return {@link OutputNewsDetailDto} with enriched information about the updated news item.
   */
  @NonNull
  @Override
  public OutputNewsDetailDto updateById(@NotNull UUID newsId,
      @NotNull InputUpdateNewsDto inputUpdateNewsDto) {
    // Same order as create, so the UPDATED event carries the enriched view of the stored news.
    final OutputNewsDto outputNewsDto = newsDmClient.updateNewsById(newsId, inputUpdateNewsDto);
    final OutputNewsDetailDto outputNewsDetailDto = getDetailsForNews(outputNewsDto);
    applicationEventPublisher.publishEvent(
        new NewsApplicationEvent(outputNewsDetailDto, EventType.UPDATED));
    return outputNewsDetailDto;
  }

  /**
   * Deletes a news item by its unique identifier.
   * <p>
   * Delegates deletion to the downstream data management client
   * and publishes an application event to signal that the news item was deleted.
   *
   * @param newsId The unique identifier of the news item to delete.
   */
  @Override
  public void deleteById(@NotNull UUID newsId) {
    // If deletion throws, no DELETED event is published.
    newsDmClient.deleteNewsById(newsId);
    // The deleted news is not fetched, so the event payload holds only the id.
    OutputNewsDetailDto outputNewsDetailDto = OutputNewsDetailDto.builder().id(newsId).build();
    applicationEventPublisher.publishEvent(
        new NewsApplicationEvent(outputNewsDetailDto, EventType.DELETED));
  }

  /**
   * Retrieves detailed information for a news item and enriches it with additional details of
   * users and institutional pages.
   * <p>
   * This method processes the given {@link OutputNewsDto}, extracts relevant user IDs and
   * institutional page IDs, retrieves their details from respective sources, and constructs an
   * enriched news detail DTO.
   * </p>
   *
   * @param outputNewsDto {@link OutputNewsDto} containing basic news information.
   * @return {@link OutputNewsDetailDto} enriched with author and institutional page details.
   */
  @NonNull
  private OutputNewsDetailDto getDetailsForNews(@NotNull OutputNewsDto outputNewsDto) {
    // Registered author ids must be non-null here, and each must parse as a UUID. distinct() drops
    // the creator when it is also listed as an author.
    final List<UUID> userIds = Stream.concat(
        outputNewsDto.getRegisteredAuthorIds().stream().map(UUID::fromString),
        Stream.of(outputNewsDto.getCreatorId())
    ).distinct().toList();
    // A null page list yields an empty id list, and the provider is then asked for page size 0.
    final List<UUID> institutionalPageIds =
        Optional.ofNullable(outputNewsDto.getInstitutionalPages())
            .map(institutionalPages -> institutionalPages.stream()
                .map(OutputInstitutionalPageDto::getId).toList())
            .orElse(List.of());
    final Map<UUID, OutputNewsAuthorDto> userDetailByUserId = getUserDetailById(userIds);
    final Map<UUID, OutputNewsInstitutionalPageDto> institutionalPageById =
        getInstitutionalPageById(institutionalPageIds);
    return buildAndEnrichNewsDetailDto(outputNewsDto, userDetailByUserId, institutionalPageById);
  }

  /**
   * Retrieves news author details for a list of user IDs.
   * <p>
   * Query the user detail provider with pagination parameters,
   * maps the results to a dictionary by user ID and logs an error message (and creates a default
   * author details) if it fails to fetch user details.
   *
   * @param userIds A list of UUIDs representing the users.
   * @return A map where keys are user IDs and values are corresponding detailed information.
   */
  @NonNull
  private Map<UUID, OutputNewsAuthorDto> getUserDetailById(
      @NotEmpty List<UUID> userIds) {
    try {
      // Asks for page 0 with a size equal to the id count, so every requested author fits in one
      // page. For example, 3 ids give pageNumber 0 and pageSize 3. Ids the provider does not
      // return are simply absent from the map.
      final OutputPageDto<OutputNewsAuthorDto> outputAuthorDetailPageDto =
          newsAuthorDetailProvider.getDetails(
              DetailRequest.builder().resourceIds(userIds)
                  .pageRequestDto(PageRequestDto.builder().pageNumber(0).pageSize(userIds.size())
                      .build())
                  .build());
      // Collectors.toMap throws on a duplicate id in the response. The catch below handles that,
      // and the whole result becomes placeholders.
      return outputAuthorDetailPageDto.getContent().stream()
          .collect(Collectors.toMap(
              OutputNewsAuthorDto::getId, Function.identity()));
    } catch (Exception e) {
      log.error("Failed to fetch user profiles for ids: {}", userIds, e);
      // The fallback maps every requested id to an author with only the id set. It relies on the
      // ids being distinct, as both callers make them; a duplicate would make toMap throw outside
      // the try.
      return userIds.stream()
          .collect(Collectors.toMap(Function.identity(),
              id -> OutputNewsAuthorDto.builder().id(id).build()));
    }
  }

  /**
   * Retrieves detailed information for institutional pages associated with news articles.
   * <p>
   * This method queries the institutional page details provider using the provided institutional
   * page IDs and constructs a dictionary of institutional page details indexed by their IDs. If the
   * retrieval fails, a default institutional page detail object is created for each ID.
   * </p>
   *
   * @param institutionalPageIds A list of UUIDs representing the institutional pages.
   * @return A map where keys are institutional page IDs and values are corresponding
   *         institutional pages details.
   */
  @NonNull
  private Map<UUID, OutputNewsInstitutionalPageDto> getInstitutionalPageById(
      @NotEmpty List<UUID> institutionalPageIds) {
    try {
      // Same single-page request as for authors: page 0, with size equal to the number of ids.
      final OutputPageDto<OutputNewsInstitutionalPageDto> institutionalPageProviderDetails =
          newsInstitutionalPageProvider.getDetails(DetailRequest.builder()
              .resourceIds(institutionalPageIds)
              .pageRequestDto(PageRequestDto.builder()
                  .pageNumber(0)
                  .pageSize(institutionalPageIds.size())
                  .build())
              .build());
      // A duplicate id in the response makes toMap throw. The catch below then substitutes
      // placeholders for all ids.
      return institutionalPageProviderDetails.getContent().stream()
          .collect(Collectors.toMap(
              OutputNewsInstitutionalPageDto::getId, Function.identity()));
    } catch (Exception e) {
      log.error("Failed to fetch institutional page details for ids: {}", institutionalPageIds, e);
      // These placeholders carry only the id. Because every id then has a map entry, the
      // name-keeping fallback in getInstitutionalPages is not reached for them.
      return institutionalPageIds.stream()
          .collect(Collectors.toMap(Function.identity(),
              id -> OutputNewsInstitutionalPageDto.builder().id(id).build()));
    }
  }

  /**
   * Constructs and enriches a {@link OutputNewsDetailDto} using news data and related entity
   * details.
   *
   * @param outputNewsDto {@link OutputNewsDto} containing basic news information.
   * @param userDetailByUserId A map of user IDs to their detailed information.
   * @param institutionalPageById A map of institutional page IDs to their detailed information.
   * @return A {@link OutputNewsDetailDto} enriched with author and institutional page details.
   */
  @NonNull
  private OutputNewsDetailDto buildAndEnrichNewsDetailDto(
      @NotNull OutputNewsDto outputNewsDto,
      Map<UUID, OutputNewsAuthorDto> userDetailByUserId,
      Map<UUID, OutputNewsInstitutionalPageDto> institutionalPageById
  ) {
    final OutputNewsDetailDto outputNewsDetailDto = buildNewsDetailDto(outputNewsDto);
    // The creator is null when the provider succeeded but did not return the creator id. No
    // placeholder is built for the creator, unlike for authors.
    outputNewsDetailDto.setCreator(userDetailByUserId.get(outputNewsDto.getCreatorId()));
    final List<OutputNewsAuthorDto> authors = getAuthors(outputNewsDto, userDetailByUserId);
    outputNewsDetailDto.setAuthors(authors);
    final List<OutputNewsInstitutionalPageDto> institutionalPages = getInstitutionalPages(
        outputNewsDto, institutionalPageById);
    outputNewsDetailDto.setInstitutionalPages(institutionalPages);
    return outputNewsDetailDto;
  }

  /**
   * Copies only the scalar fields. Creator, authors and institutional pages are set afterwards by
   * buildAndEnrichNewsDetailDto.
   */
  private OutputNewsDetailDto buildNewsDetailDto(@NotNull OutputNewsDto newsDto) {
    return OutputNewsDetailDto.builder()
        .id(newsDto.getId())
        .title(newsDto.getTitle())
        .newsType(newsDto.getNewsType())
        .content(newsDto.getContent())
        .tags(newsDto.getTags())
        .image(newsDto.getImage())
        .creationTime(newsDto.getCreationTime())
        .updateTime(newsDto.getUpdateTime())
        .build();
  }

  /**
   * Unregistered authors have no id, so the resulting DTO carries none.
   */
  private OutputNewsAuthorDto buildNewsAuthorDto(@NotNull OutputAuthorDto authorDto) {
    return OutputNewsAuthorDto.builder()
        .firstName(authorDto.getFirstName())
        .lastName(authorDto.getLastName())
        .orcid(authorDto.getOrcid())
        .email(authorDto.getEmail())
        .location(authorDto.getLocation())
        .build();
  }

  /**
   * Retrieves a list of {@link OutputNewsAuthorDto} objects representing authors associated with
   * the provided news.
   * <p>
   * This method processes the registered authors from the {@link OutputNewsDto}, looks up their
   * detailed information in the given map and combines them with the unregistered authors into a
   * single list.
   * </p>
   *
   * @param outputNewsDto The {@link OutputNewsDto} containing registered and unregistered author
   *                      details.
   * @param userDetailByUserId A map of user IDs to their detailed information.
   * @return A list of {@link OutputNewsAuthorDto} objects detailing the authors of the news.
   */
  @NonNull
  private List<OutputNewsAuthorDto> getAuthors(@NotNull OutputNewsDto outputNewsDto,
      Map<UUID, OutputNewsAuthorDto> userDetailByUserId) {
    // Registered authors keep the order of registeredAuthorIds. A missing profile becomes an
    // id-only placeholder, so each registered id yields exactly one entry.
    final List<OutputNewsAuthorDto> registeredAuthors = outputNewsDto.getRegisteredAuthorIds()
        .stream()
        .map(s -> {
          final UUID authorId = UUID.fromString(s);
          OutputNewsAuthorDto author = userDetailByUserId.get(authorId);
          if (author == null) {
            log.debug("News Author profile not found for ID: {}", authorId);
            author = OutputNewsAuthorDto.builder().id(authorId).build();
          }
          return author;
        })
        .filter(Objects::nonNull)
        .toList();
    // Unregistered authors come first, then registered ones. The unregistered list must be
    // non-null.
    return Stream.concat(
        outputNewsDto.getUnRegisteredAuthors().stream()
            .map(this::buildNewsAuthorDto),
        registeredAuthors.stream()
    ).toList();
  }

  /**
   * Retrieves a list of {@link OutputNewsInstitutionalPageDto} objects representing institutional
   * pages associated with the provided news.
   * This method processes the institutional pages linked to the news,
   * matching them with the retrieved dictionary of institutional page details.
   * If the detailed information for an institutional page is unavailable, a default
   * {@link OutputNewsInstitutionalPageDto} object is created with only the ID and name populated.
   *
   * @param outputNewsDto The {@link OutputNewsDto} containing details of the news article,
   *                      including associated institutional pages.
   * @param institutionalPageById A dictionary of institutional page IDs to their corresponding
   *                     detailed information.
   * @return A list of {@link OutputNewsInstitutionalPageDto} objects representing the enriched
   *        institutional page details associated with the news article.
   */
  @NonNull
  private List<OutputNewsInstitutionalPageDto> getInstitutionalPages(
      @NotNull OutputNewsDto outputNewsDto,
      Map<UUID, OutputNewsInstitutionalPageDto> institutionalPageById
  ) {
    // A null institutional page list counts as empty. The order and count of the result follow
    // the news' own list.
    return Optional.ofNullable(outputNewsDto.getInstitutionalPages())
        .orElse(Collections.emptyList())
        .stream()
        .map(ipDto -> {
          OutputNewsInstitutionalPageDto institutionalPage =
              institutionalPageById.get(ipDto.getId());
          if (institutionalPage == null) {
            log.debug("News Institutional Page not found for ID: {}", ipDto.getId());
            // This fallback keeps the name from the news record, so the page still shows a name
            // when enrichment has no entry for it.
            institutionalPage = OutputNewsInstitutionalPageDto.builder()
                .id(ipDto.getId())
                .name(ipDto.getName())
                .build();
          }
          return institutionalPage;
        })
        .filter(Objects::nonNull)
        .toList();
  }

}
