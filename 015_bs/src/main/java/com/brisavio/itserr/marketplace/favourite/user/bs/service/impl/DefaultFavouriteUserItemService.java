/*
 * Serves a user's favourite items by combining a favourites data service client, per-context
 * detail providers and an event producer. Create, patch and delete calls go to the favourites
 * client first and then publish a favourite-item event built by the messaging helper from the
 * stored record. Lookups join each favourite record with the item detail that the registry's
 * provider returns for its context. Paged searches run in one of two modes. A sort the favourites
 * service can apply, with no provider filters, pages there. Otherwise every favourite is loaded
 * and the provider filters, sorts and pages. Two publish methods find followers through the same
 * paging loop and send notification events.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.FavouriteUserDmClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputFindFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.people.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.FavouriteItemMessageBodyDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.ResourceByFolloweeMessageBodyDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.helper.MessagingHelper;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemDetailProvider;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemDetailProviderRegistry;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemService;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.micrometer.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class DefaultFavouriteUserItemService implements FavouriteUserItemService {

  /**
   * Used with ascending order when every page is fetched, so the favourites service returns rows
   * in a stable order while the loop requests page after page.
   */
  private static final String USER_DM_DEFAULT_SORT_FIELD = "id";

  /**
   * A sort value passes to the favourites service only if it is blank or one of these names, for
   * example "creationTime"; a value like "itemDetail.title" is not in the set and sends the search
   * to the detail provider.
   */
  public static final Set<String> USER_DM_SORT_FIELDS =
      Set.of(
          "id", "context", "subContext", "itemId", "creationTime", "updateTime");

  /**
   * Serves both as the page size requested in the fetch-all loop and as its short-page test, so
   * the loop ends when a page holds fewer rows than this.
   */
  private static final int FETCH_ALL_PAGE_SIZE = 200;

  private final FavouriteUserDmClient favouriteUserDmClient;

  private final UserProfileDmClient userProfileDmClient;

  private final FavouriteUserItemDetailProviderRegistry favouriteUserItemDetailProviderRegistry;

  private final MessagingHelper messagingHelper;

  private final EventProducer eventProducer;

  /**
   * The event is published only after the client call returns, so a failing create throws before
   * any message goes out; the returned record is the one the message is built from.
   */
  @Override
  public @NonNull OutputFavouriteUserItemDto create(
      @NonNull final InputCreateFavouriteUserItemDto dto) {
    // create entity
    final OutputFavouriteUserItemDto favouriteItem = this.favouriteUserDmClient.create(dto);
    // prepare and send message
    final FavouriteItemMessageBodyDto message =
        this.messagingHelper.buildFavouriteItemMessage(favouriteItem);
    this.eventProducer.publishFavouriteItemCreatedEvent(message);
    // return
    return favouriteItem;
  }

  /**
   * Fetches the stored favourite and hands it to getDetailForItem, which picks the provider from
   * that record's context, so the caller's T must match the provider registered for it.
   */
  @SuppressWarnings("unchecked")
  @Override
  public @NonNull <T extends FavouriteUserItemDetail>
      OutputFavouriteUserItemDetailDto<T> findById(@NonNull final UUID favouriteUserItemId) {
    // get entity
    final OutputFavouriteUserItemDto outputFavouriteUserItemDto =
        this.favouriteUserDmClient.get(favouriteUserItemId);
    // return
    return this.getDetailForItem(outputFavouriteUserItemDto);
  }

  /**
   * Resolves the provider before building anything, so a context with no registered provider
   * throws WP2BusinessException before the detail lookup runs.
   */
  private @NonNull <T extends FavouriteUserItemDetail>
      OutputFavouriteUserItemDetailDto<T> getDetailForItem(
          final OutputFavouriteUserItemDto outputFavouriteUserItemDto) {

    final ItemContext context = outputFavouriteUserItemDto.getContext();
    // get detail provider
    final FavouriteUserItemDetailProvider<T> detailProvider = this.getDetailProvider(context);

    // build detail dto
    final OutputFavouriteUserItemDetailDto<T> outputFavouriteUserItemDetailDto =
        this.buildFavouriteUserItemDetailDto(outputFavouriteUserItemDto);

    // get item detail
    final T itemDetail = detailProvider.getDetailById(outputFavouriteUserItemDto.getItemId());

    // set detail
    outputFavouriteUserItemDetailDto.setItemDetail(itemDetail);

    return outputFavouriteUserItemDetailDto;
  }

  /**
   * The record is read before it is deleted because the event message is built from it; after the
   * delete it could no longer be fetched. The event is sent only if both calls return.
   */
  @Override
  public void deleteById(@NonNull final UUID favouriteUserItemId) {
    // get entity
    final OutputFavouriteUserItemDto favouriteItem = this.favouriteUserDmClient.get(favouriteUserItemId);
    // delete entity
    this.favouriteUserDmClient.delete(favouriteUserItemId);
    // prepare and send message
    final FavouriteItemMessageBodyDto message =
        this.messagingHelper.buildFavouriteItemMessage(favouriteItem);
    this.eventProducer.publishFavouriteItemDeletedEvent(message);
  }

  /**
   * The message is built from the record the patch call returns, so the event carries the values
   * after the update rather than the input dto.
   */
  @Override
  public @NonNull OutputFavouriteUserItemDto patchById(
      @NonNull final UUID favouriteUserItemId, @NonNull final InputPatchFavouriteUserItemDto dto) {
    final OutputFavouriteUserItemDto updatedFavouriteItem =
        this.favouriteUserDmClient.patch(favouriteUserItemId, dto);
    // prepare and send message
    final FavouriteItemMessageBodyDto message =
        this.messagingHelper.buildFavouriteItemMessage(updatedFavouriteItem);
    this.eventProducer.publishFavouriteItemUpdatedEvent(message);
    return updatedFavouriteItem;
  }

  /**
   * Chooses the query path. The favourites service sorts and pages when the sort is blank or a
   * supported field and the provider reports no applicable filters; any applicable filter or other
   * sort sends the search to the provider over all of the user's favourites.
   */
  @Override
  @SuppressWarnings("unchecked")
  public @NonNull <T extends FavouriteUserItemDetail>
      OutputPageDto<OutputFavouriteUserItemDetailDto<T>> findByContext(
          @NonNull final InputFindFavouriteUserItemDto dto) {

    final ItemContext context = dto.getContext();

    // get detail provider
    final FavouriteUserItemDetailProvider<T> detailProvider = this.getDetailProvider(context);

    // get applicable filters
    final List<DetailRequest.Filter> detailProviderFilters =
        detailProvider.getApplicableFilters(dto.getFilters());

    // Example: sort "creationTime" with no applicable filters takes this branch; sort
    // "itemDetail.name", or a blank sort with one applicable filter, falls through to the provider
    // path.
    if (this.isSupportedUserDomainServiceSort(dto.getSort()) && detailProviderFilters.isEmpty()) {
      return this.findByContextWithSortFiltersOnUserDmService(dto, detailProvider);
    }

    return this.findByContextWithSortFiltersOnDetailProvider(
        dto, detailProvider, detailProviderFilters);
  }

  /**
   * Passes straight to the favourites client with the context's id; the id string and separator
   * are handed on unchanged.
   */
  @Override
  public @NonNull List<OutputFavouriteUserItemDto> findByContextAndItemIds(
      @NonNull final ItemContext context,
      final String subContext,
      @NonNull final String itemIds,
      final String itemIdSeparator) {
    return this.favouriteUserDmClient.findByContextAndItemIds(
        context.getId(), subContext, itemIds, itemIdSeparator);
  }

  /**
   * Deletes every favourite on one item, whoever owns it, and publishes one deleted event per
   * record the client reports as removed. If the client returns an empty list, no event is sent.
   */
  @Override
  public void deleteByContextAndItemId(
      @NonNull final ItemContext context,
      final String subContext,
      @NonNull final String itemId,
      final MessagingEventUserDto messagingEventUserDto) {

    log.info(
        "Deleting all user favourites for item with context: {}, subContext: {} and id: {}",
        context,
        subContext,
        itemId);

    // delete all entities and return those that were deleted
    final List<OutputFavouriteUserItemDto> deletedFavouriteItemDtos =
        this.favouriteUserDmClient.deleteByContextAndItemId(context.getId(), subContext, itemId);

    // prepare and send messages
    deletedFavouriteItemDtos.forEach(
        dto -> {
          // When the stored record yields no user, or a user without an id, the caller's event
          // user fills in so the deleted event still names someone; a null messagingEventUserDto
          // leaves the message as built.
          final FavouriteItemMessageBodyDto message =
              this.messagingHelper.buildFavouriteItemMessage(dto);
          // if the dto user is empty and the messagingEventUserDto is not, set the user
          if (messagingEventUserDto != null
              && (message.getUser() == null || message.getUser().getId() == null)) {
            message.setUser(messagingEventUserDto);
          }
          this.eventProducer.publishFavouriteItemDeletedEvent(message);
        });
  }

  /**
   * Looks up the followee by token reference and takes the first profile. It finds followed
   * subscriptions to that person in the PEOPLE context, keyed by the profile id as text, and
   * publishes one event listing every follower's user id.
   */
  @Override
  public void publishResourceCreatedByFolloweeEvent(
      @NonNull final String context,
      @NonNull final String followeeRef,
      @NonNull final MessagingEventDto<?> resourceEventDto) {

    // get people list by ref
    final List<OutputUserProfileDto> userProfileDtos =
        this.userProfileDmClient.findAllByTokenInfo(
            InputFindUserProfilesByTokenInfoDto.builder().tokenInfos(List.of(followeeRef)).build());

    // A null or empty profile list ends the call with only a log line; no event is published.
    if (userProfileDtos == null || userProfileDtos.isEmpty()) {
      log.info("No user profile found for followee reference: {}", followeeRef);
      return;
    }

    // get user that is followed
    final OutputUserProfileDto followee = userProfileDtos.getFirst();

    // check if any of the users subscribed to the followee
    final List<OutputFavouriteUserItemSubscriberDto> followingUsers =
        this.getAllSubscribers(ItemContext.PEOPLE, null, followee.getId().toString()).stream()
            .filter(OutputFavouriteUserItemDto::isFollowed)
            .toList();

    // Subscribers whose followed flag is false were dropped above, so an item that is only
    // favourited without following sends no notification.
    if (followingUsers.isEmpty()) {
      log.info("No users following the followee: {}", followee.getId());
      return;
    }

    // The resource event's base fields are copied one by one into a new typed message, and the
    // followee data is added as additional data below.
    final ResourceByFolloweeMessageBodyDto messagingEventDto =
        new ResourceByFolloweeMessageBodyDto();
    messagingEventDto.setId(resourceEventDto.getId());
    messagingEventDto.setUser(resourceEventDto.getUser());
    messagingEventDto.setName(resourceEventDto.getName());
    messagingEventDto.setTitle(resourceEventDto.getTitle());
    messagingEventDto.setCategory(resourceEventDto.getCategory());
    messagingEventDto.setStatus(resourceEventDto.getStatus());
    messagingEventDto.setMessage(resourceEventDto.getMessage());
    messagingEventDto.setTimestamp(resourceEventDto.getTimestamp());

    // resolveUri is set to true and the context is passed as the raw string given, not as an
    // ItemContext.
    final ResourceByFolloweeMessageBodyDto.AdditionalData additionalData =
        ResourceByFolloweeMessageBodyDto.AdditionalData.builder()
            .itemContext(context)
            .followeeId(followee.getId())
            .followeeUsername(followee.getPreferredUsername())
            .followeeName(followee.getName())
            .notifyUserIds(
                followingUsers.stream().map(dto -> dto.getUserId().toString()).toList())
            .resolveUri(true)
            .build();

    messagingEventDto.setAdditionalData(additionalData);

    this.eventProducer.publishResourceCreatedByFolloweeEvent(messagingEventDto);
  }

  /**
   * Converts the context string with ItemContext.ofId. It gathers the followed subscribers of the
   * resource id and publishes one update event naming them, and logs and returns when nobody
   * follows the resource.
   */
  @Override
  public void publishFavouriteItemDetailUpdatedEvent(
      @NonNull final String context, @NonNull final MessagingEventDto<?> resourceEventDto) {

    // check if any user subscribed to this resource
    final List<OutputFavouriteUserItemSubscriberDto> followingUsers =
        this.getAllSubscribers(ItemContext.ofId(context), null, resourceEventDto.getId()).stream()
            .filter(OutputFavouriteUserItemDto::isFollowed)
            .toList();

    if (followingUsers.isEmpty()) {
      log.info("No users following the resource with context: {} and id: {}", context, resourceEventDto.getId());
      return;
    }

    // Uses the untyped event, so additional data is a plain map rather than a builder object as in
    // the followee event.
    final UntypedMessagingEventDto messagingEventDto = new UntypedMessagingEventDto();

    messagingEventDto.setId(resourceEventDto.getId());
    messagingEventDto.setUser(resourceEventDto.getUser());
    messagingEventDto.setName(resourceEventDto.getName());
    messagingEventDto.setTitle(resourceEventDto.getTitle());
    messagingEventDto.setCategory(resourceEventDto.getCategory());
    messagingEventDto.setStatus(resourceEventDto.getStatus());
    messagingEventDto.setMessage(resourceEventDto.getMessage());
    messagingEventDto.setTimestamp(resourceEventDto.getTimestamp());

    // Map.of gives an immutable map with exactly these three keys; notifyUserIds holds user ids as
    // strings in subscriber order.
    messagingEventDto.setAdditionalData(
        Map.of(
            "notifyUserIds", followingUsers.stream().map(dto -> dto.getUserId().toString()).toList(),
            "itemContext", context,
            "resolveUri", true));

    this.eventProducer.publishFavouriteItemDetailUpdatedEvent(context, messagingEventDto);
  }

  /**
   * Pages on the favourites service, then fetches details for just that page's item ids in one
   * provider call. Page metadata comes from the favourites page, so totals count favourites, not
   * details.
   */
  private <T extends FavouriteUserItemDetail>
      OutputPageDto<OutputFavouriteUserItemDetailDto<T>> findByContextWithSortFiltersOnUserDmService(
          @NonNull final InputFindFavouriteUserItemDto dto,
          @NonNull final FavouriteUserItemDetailProvider<T> detailProvider) {
    // get user items list
    final OutputPageDto<OutputFavouriteUserItemDto> favouriteItemsPage =
        this.favouriteUserDmClient.findByContext(
            dto.getContext().getId(),
            dto.getSubContext(),
            dto.getPageNumber(),
            dto.getPageSize(),
            dto.getSort(),
            dto.getDirection().name());

    // An empty favourites page returns at once with its page metadata and no provider call.
    if (favouriteItemsPage.getContent().isEmpty()) {
      return OutputPageDto.emptyWithPage(favouriteItemsPage.getPage());
    }

    // Item ids keep the favourites page order; the detail request below does not decide the result
    // order.
    final List<String> itemIds =
        favouriteItemsPage.getContent().stream().map(OutputFavouriteUserItemDto::getItemId).toList();

    // get each item details
    final OutputPageDto<T> outputDetailPageDto =
        detailProvider.getDetails(
            DetailRequest.builder()
                .itemContext(dto.getContext())
                .itemIds(itemIds)
                .pageRequestDto(
                    PageRequestDto.builder().pageNumber(0).pageSize(itemIds.size()).build())
                .build());

    // Indexes details by item id; Collectors.toMap throws IllegalStateException if the provider
    // returns two details with the same item id.
    final Map<String, T> itemDetailByItemId =
        outputDetailPageDto.getContent().stream()
            .collect(Collectors.toMap(T::getItemId, Function.identity()));

    final List<OutputFavouriteUserItemDetailDto<T>> outputFavouriteUserItemDetailList =
        new ArrayList<>();

    // Walks the favourites in page order; a favourite whose item id has no entry in the map gets a
    // null itemDetail, since Map.get returns null.
    favouriteItemsPage
        .getContent()
        .forEach(
            favouriteUserItemDto -> {
              // convert item to detail
              final OutputFavouriteUserItemDetailDto<T> outputFavouriteUserItemDetailDto =
                  this.buildFavouriteUserItemDetailDto(favouriteUserItemDto);

              // set item detail
              outputFavouriteUserItemDetailDto.setItemDetail(
                  itemDetailByItemId.get(favouriteUserItemDto.getItemId()));

              // add to list
              outputFavouriteUserItemDetailList.add(outputFavouriteUserItemDetailDto);
            });

    // create result
    return OutputPageDto.<OutputFavouriteUserItemDetailDto<T>>builder()
        .content(outputFavouriteUserItemDetailList)
        .page(favouriteItemsPage.getPage())
        .build();
  }

  /**
   * Loads every favourite in the context, then lets the provider filter, sort and page over those
   * item ids. Result order, page number and totals all come from the provider's page.
   */
  private <T extends FavouriteUserItemDetail>
      OutputPageDto<OutputFavouriteUserItemDetailDto<T>>
          findByContextWithSortFiltersOnDetailProvider(
              @NonNull final InputFindFavouriteUserItemDto dto,
              @NonNull final FavouriteUserItemDetailProvider<T> detailProvider,
              @NonNull final List<DetailRequest.Filter> detailProviderFilters) {
    // get all favourite items
    final List<OutputFavouriteUserItemDto> items = this.getAllFavouriteItems(dto.getContext(), dto.getSubContext());

    // With no favourites at all, an empty page with only the requested size is returned and the
    // provider is not called.
    if (items.isEmpty()) {
      return OutputPageDto.emptyWithPageSize(dto.getPageSize());
    }

    final List<String> itemIds = new ArrayList<>();

    // Wrappers are prebuilt per item id so each detail the provider returns can be matched back to
    // its favourite record; for a repeated item id the later record replaces the earlier one in
    // the map.
    final Map<String, OutputFavouriteUserItemDetailDto<T>> favouriteUserItemDetailDtoByItemId =
        new HashMap<>();

    items.forEach(
        item -> {
          itemIds.add(item.getItemId());
          favouriteUserItemDetailDtoByItemId.put(
              item.getItemId(), this.buildFavouriteUserItemDetailDto(item));
        });

    // sort fields prefixed with "itemDetail." are passed to the detail provider without the prefix
    String sort = "itemDetail.";
    // Example: "itemDetail.title" becomes "title". Any other value, including a favourites field
    // such as "creationTime" or a blank sort, becomes an empty string, so the provider gets no
    // sort field.
    if (StringUtils.isNotBlank(dto.getSort()) && dto.getSort().startsWith(sort)) {
      sort = dto.getSort().substring(sort.length());
    } else sort = "";

    // Unlike the favourites-service path, the caller's page number, size and direction go to the
    // provider here, along with the filters it reported as applicable.
    final OutputPageDto<T> outputDetailPageDto =
        detailProvider.getDetails(
            DetailRequest.builder()
                .itemContext(dto.getContext())
                .itemIds(itemIds)
                .filters(detailProviderFilters)
                .pageRequestDto(
                    PageRequestDto.builder()
                        .pageNumber(dto.getPageNumber())
                        .pageSize(dto.getPageSize())
                        .sort(sort)
                        .direction(dto.getDirection())
                        .build())
                .build());

    final List<OutputFavouriteUserItemDetailDto<T>> outputFavouriteUserItemDetailList =
        new ArrayList<>();

    // create result
    outputDetailPageDto
        .getContent()
        .forEach(
            itemDetailDto -> {
              // Each returned detail is matched to the wrapper prebuilt for its item id, keeping
              // the provider's order.
              final OutputFavouriteUserItemDetailDto<T> outputFavouriteUserItemDetailDto =
                  favouriteUserItemDetailDtoByItemId.get(itemDetailDto.getItemId());

              outputFavouriteUserItemDetailDto.setItemDetail(itemDetailDto);

              outputFavouriteUserItemDetailList.add(outputFavouriteUserItemDetailDto);
            });

    // create result
    return OutputPageDto.<OutputFavouriteUserItemDetailDto<T>>builder()
        .content(outputFavouriteUserItemDetailList)
        .page(outputDetailPageDto.getPage())
        .build();
  }

  /**
   * Collects all favourites in a context and optional sub-context through the paging loop, sorted
   * by id ascending.
   */
  private @NonNull List<OutputFavouriteUserItemDto> getAllFavouriteItems(
      @NonNull final ItemContext context, final String subContext) {
    return this.getAllPagedData(pageNumber ->
            this.favouriteUserDmClient.findByContext(
                    context.getId(),
                    subContext,
                    pageNumber,
                    FETCH_ALL_PAGE_SIZE,
                    USER_DM_DEFAULT_SORT_FIELD,
                    SortDirection.ASC.name()));
  }

  /**
   * Collects every subscriber record for one item through the paging loop. Sort.Direction.ASC is
   * passed as the enum here, while getAllFavouriteItems passes a SortDirection name.
   */
  private @NonNull List<OutputFavouriteUserItemSubscriberDto> getAllSubscribers(
      @NonNull final ItemContext context, final String subContext, @NonNull final String itemId) {
    return this.getAllPagedData(pageNumber ->
            this.favouriteUserDmClient.findSubscribers(
                    context.getId(),
                    subContext,
                    itemId,
                    pageNumber,
                    FETCH_ALL_PAGE_SIZE,
                    USER_DM_DEFAULT_SORT_FIELD,
                    Sort.Direction.ASC));
  }

  /**
   * Calls the supplier with page numbers 0, 1, 2 and so on and appends each page's content. It
   * stops on an empty page, when the collected count reaches the reported total, or on a page
   * shorter than FETCH_ALL_PAGE_SIZE. Example: total 450 gives pages of 200, 200 and 50, and the
   * loop stops after page 2 with 450 rows.
   */
  private <T> @NonNull List<T> getAllPagedData(@NonNull final IntFunction<OutputPageDto<T>> pageSupplierByPageNumber) {

    int pageNumber = 0;
    final List<T> itemDtos = new ArrayList<>();

    while (true) {
      // get page
      final OutputPageDto<T> favouriteItemsPage = pageSupplierByPageNumber.apply(pageNumber);
      // add to list
      itemDtos.addAll(favouriteItemsPage.getContent());
      // check if we have reached the end
      if (favouriteItemsPage.getContent().isEmpty()
              || itemDtos.size() >= favouriteItemsPage.getPage().getTotalElements()
              || favouriteItemsPage.getContent().size() < FETCH_ALL_PAGE_SIZE) break;
      // increase page number
      pageNumber += 1;
    }

    return itemDtos;
  }

  /**
   * Narrows the registry's provider to the caller's T without a runtime check; a mismatch shows up
   * only where a detail is used as the wrong type.
   */
  @SuppressWarnings("unchecked")
  private <T extends FavouriteUserItemDetail> FavouriteUserItemDetailProvider<T> getDetailProvider(
      @NonNull final ItemContext context) {

    return (FavouriteUserItemDetailProvider<T>)
        this.favouriteUserItemDetailProviderRegistry
            .getProvider(context)
            .orElseThrow(
                () -> new WP2BusinessException("Detail provider not found for " + context.getId()));
  }

  /**
   * Copies the favourite's own fields into a detail wrapper and leaves itemDetail unset, so
   * callers must set it afterwards.
   */
  private <T extends FavouriteUserItemDetail>
      OutputFavouriteUserItemDetailDto<T> buildFavouriteUserItemDetailDto(
          final OutputFavouriteUserItemDto itemDto) {
    return OutputFavouriteUserItemDetailDto.<T>detailBuilder()
        .id(itemDto.getId())
        .context(itemDto.getContext())
        .subContext(itemDto.getSubContext())
        .itemId(itemDto.getItemId())
        .followed(itemDto.isFollowed())
        .creationTime(itemDto.getCreationTime())
        .updateTime(itemDto.getUpdateTime())
        .build();
  }

  /**
   * Blank means the caller set no sort, and that still counts as supported; any other value must
   * match a name in USER_DM_SORT_FIELDS exactly, case included.
   */
  private boolean isSupportedUserDomainServiceSort(final String sort) {
    return StringUtils.isBlank(sort) || USER_DM_SORT_FIELDS.contains(sort);
  }
}
