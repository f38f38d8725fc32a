/*
 * Manages a user's favourite items, each keyed by user id, context, optional sub-context and item
 * id. Create rejects a second row with the same user, context and item id. Read, patch and single
 * delete load the entity only through the user id and entity id together. Bulk delete and
 * subscriber lookup work across all users for one item. Each delete goes through deleteEntity,
 * which stores an archived copy before removing the row. Write methods roll back on any Exception,
 * while read methods run read-only and are set not to roll back.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.dto.OutputFavouriteUserItemSubscriberDto;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.ArchivedFavouriteUserItemEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.entity.FavouriteUserItemEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.dm.mapper.ArchivedFavouriteUserItemMapper;
import com.brisavio.itserr.marketplace.favourite.user.dm.mapper.FavouriteUserItemMapper;
import com.brisavio.itserr.marketplace.favourite.user.dm.repository.ArchivedFavouriteUserItemRepository;
import com.brisavio.itserr.marketplace.favourite.user.dm.repository.FavouriteUserItemRepository;
import com.brisavio.itserr.marketplace.favourite.user.dm.service.FavouriteUserItemService;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultFavouriteUserItemService implements FavouriteUserItemService {

    /**
     * Business key in the duplicate error message; context X and item id abc give "{context: X,
     * itemId: abc}".
     */
    private static final String FORMAT_BUSINESS_KEY = "{context: %s, itemId: %s}";

    private final FavouriteUserItemRepository favouriteUserItemRepository;
    private final FavouriteUserItemMapper favouriteUserItemMapper;

    private final ArchivedFavouriteUserItemRepository archivedFavouriteUserItemRepository;
    private final ArchivedFavouriteUserItemMapper archivedFavouriteUserItemMapper;


    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class
    )
    public OutputFavouriteUserItemDto create(@NonNull final UUID userId, @NonNull final InputCreateFavouriteUserItemDto dto) {
        // The check ignores sub-context, so the same item id under another sub-context of the same
        // context still counts as a duplicate and nothing is saved.
        if (favouriteUserItemRepository.countByUserIdAndContextAndItemId(userId, dto.getContext(), dto.getItemId()) > 0l) {
            throw new WP2DuplicateResourceException(FORMAT_BUSINESS_KEY.formatted(dto.getContext(), dto.getItemId()));
        }

        // The mapper attaches the caller's user id, so the new row belongs to the requesting user
        // whatever the DTO holds.
        final FavouriteUserItemEntity favouriteUserItemEntity = favouriteUserItemMapper.createDtoToEntity(dto, userId);
        return saveAndReturnDto(favouriteUserItemEntity);
    }


    /**
     * noRollbackFor = Exception.class means a not-found error thrown here does not by itself mark
     * a joined outer transaction for rollback.
     */
    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = true,
            noRollbackFor = Exception.class
    )
    public OutputFavouriteUserItemDto findById(@NonNull final UUID userId, @NonNull final UUID favouriteUserItemId) {
        // The lookup also needs the user id, so an id owned by another user gives the same
        // not-found error as an id that does not exist.
        final FavouriteUserItemEntity favouriteUserItemEntity = findByIdOrThrow(userId, favouriteUserItemId);
        return favouriteUserItemMapper.toOutputDto(favouriteUserItemEntity);
    }


    @Override
    @Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class
    )
    public void deleteById(@NonNull final UUID userId, @NonNull final UUID favouriteUserItemId) {
        // The lookup runs first, so a missing or foreign id throws before anything is archived.
        final FavouriteUserItemEntity favouriteUserItemEntity = findByIdOrThrow(userId, favouriteUserItemId);
        deleteEntity(favouriteUserItemEntity);
    }


    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class
    )
    public OutputFavouriteUserItemDto patchById(@NonNull final UUID userId, @NonNull final UUID favouriteUserItemId, @NonNull final InputPatchFavouriteUserItemDto dto) {
        final FavouriteUserItemEntity favouriteUserItemEntity = findByIdOrThrow(userId, favouriteUserItemId);
        // The patch changes the managed entity in place, and the save then persists it and returns
        // the DTO.
        favouriteUserItemMapper.patchDtoToEntity(favouriteUserItemEntity, dto);
        return saveAndReturnDto(favouriteUserItemEntity);
    }


    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = true,
            noRollbackFor = Exception.class
    )
    public Page<OutputFavouriteUserItemDto> findByContext(@NonNull final UUID userId, @NonNull final ItemContext context, final String subContext, @NonNull final Pageable pageable) {
        final Page<FavouriteUserItemEntity> favouriteUserItemEntitiesResult;
        // A null, empty or whitespace-only sub-context leaves the sub-context unfiltered and lists
        // every favourite in the context.
        if (StringUtils.isNotBlank(subContext)) {
            favouriteUserItemEntitiesResult = favouriteUserItemRepository.findByUserIdAndContextAndSubContext(userId, context, subContext, pageable);
        } else {
            favouriteUserItemEntitiesResult = favouriteUserItemRepository.findByUserIdAndContext(userId, context, pageable);
        }
        return favouriteUserItemEntitiesResult.map(favouriteUserItemMapper::toOutputDto);
    }


    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = true,
            noRollbackFor = Exception.class
    )
    public List<OutputFavouriteUserItemDto> findByContextAndItemIds(@NonNull final UUID userId, @NonNull final ItemContext context,
                                                                    final String subContext, @NonNull final Set<String> itemIds) {
        // An empty id set returns an empty list without querying, so no query is built with an
        // empty IN list.
        if (itemIds.isEmpty()) {
            return List.of();
        }
        final List<FavouriteUserItemEntity> favouriteUserItemEntities;
        if (StringUtils.isNotBlank(subContext)) {
            favouriteUserItemEntities = favouriteUserItemRepository.findByUserIdAndContextAndSubContextAndItemIdIn(userId, context, subContext, itemIds);
        } else {
            favouriteUserItemEntities = favouriteUserItemRepository.findByUserIdAndContextAndItemIdIn(userId, context, itemIds);
        }
        // Only ids the user has marked are returned, so the list can be shorter than itemIds and
        // is in the repository's order.
        return favouriteUserItemEntities.stream().map(favouriteUserItemMapper::toOutputDto).toList();
    }


    @Override
    @NonNull
    @Transactional(
            propagation = Propagation.REQUIRED,
            readOnly = true,
            noRollbackFor = Exception.class
    )
    public Page<OutputFavouriteUserItemSubscriberDto> findSubscribers(@NonNull ItemContext context, String subContext,
                                                                      @NonNull String itemId, @NonNull Pageable pageable) {
        // A blank sub-context is passed on as null and not as the blank string itself.
        final String subContextFilter = StringUtils.isBlank(subContext) ? null : subContext;
        // No user id is given, so the page covers every user who has this item as a favourite,
        // mapped to subscriber DTOs.
        return favouriteUserItemRepository.findByContextAndItemIdAndFollowedIsTrueAndOptionalSubContext(
                        context, itemId, subContextFilter, pageable)
                .map(favouriteUserItemMapper::toOutputSubscriberDto);
    }


    @Override
    @Transactional(
            propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class
    )
    public List<OutputFavouriteUserItemDto> deleteByContextAndItemId(@NonNull final ItemContext context,
                                                                     final String subContext,
                                                                     @NonNull final String itemId) {
        final String subContextFilter = StringUtils.isBlank(subContext) ? null : subContext;
        // DTOs are collected before each row is deleted, so the caller gets the values the rows
        // held just before removal.
        final List<OutputFavouriteUserItemDto> deletedFavouriteItemDtos = new LinkedList<>();

        favouriteUserItemRepository.findAllByContextAndItemIdAndOptionalSubContext(context, itemId, subContextFilter)
                .forEach(entity -> {
                    // Mapping comes first because the entity is deleted on the next line.
                    deletedFavouriteItemDtos.add(favouriteUserItemMapper.toOutputDto(entity));
                    // Each matching row is archived and deleted one by one in the same
                    // transaction, so one failure rolls back every delete in the call.
                    deleteEntity(entity);
                });

        return deletedFavouriteItemDtos;
    }


    private FavouriteUserItemEntity findByIdOrThrow(@NonNull final UUID userId, @NonNull final UUID id) {
        // The not-found exception carries only the entity id and not the user id.
        return favouriteUserItemRepository.findByUserIdAndId(userId, id)
                .orElseThrow(() -> new WP2ResourceNotFoundException(id));
    }


    private OutputFavouriteUserItemDto saveAndReturnDto(@NonNull final FavouriteUserItemEntity favouriteUserItemEntity) {
        // The DTO is built from the instance that save returns, which Spring Data may give as a
        // different object than the one passed in.
        final FavouriteUserItemEntity savedFavouriteUserItemEntity = favouriteUserItemRepository.save(favouriteUserItemEntity);
        return favouriteUserItemMapper.toOutputDto(savedFavouriteUserItemEntity);
    }


    private void deleteEntity(@NonNull final FavouriteUserItemEntity favouriteUserItemEntity) {
        // The archive is written first, so if it fails the exception stops the method before the
        // delete and the transaction rolls back.
        persistArchivedCopy(favouriteUserItemEntity);
        favouriteUserItemRepository.delete(favouriteUserItemEntity);
    }

    private void persistArchivedCopy(final FavouriteUserItemEntity favouriteUserItemEntity) {
        final ArchivedFavouriteUserItemEntity archivedFavouriteUserItemEntity = archivedFavouriteUserItemMapper.toArchiveEntity(favouriteUserItemEntity);
        // saveAndFlush sends the archive insert to the database at once, so errors from it surface
        // here and not later at commit.
        archivedFavouriteUserItemRepository.saveAndFlush(archivedFavouriteUserItemEntity);
    }

}
