/*
 * Stores, lists, fetches and deletes a user's favourite searches, and keeps an archived copy of
 * each one it deletes. Every lookup is scoped by the user id, so a user only ever sees or removes
 * their own rows. Entities come from the mapper, pass through the repository and go back out as
 * output DTOs. Writes roll back on any exception, checked ones included.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.service.impl;

import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.ArchivedFavouriteSearchEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.FavouriteSearchEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;
import com.brisavio.itserr.marketplace.favouritesearch.dm.exception.FavouriteSearchNotFoundException;
import com.brisavio.itserr.marketplace.favouritesearch.dm.mapper.ArchivedEntityMapper;
import com.brisavio.itserr.marketplace.favouritesearch.dm.mapper.FavouriteSearchMapper;
import com.brisavio.itserr.marketplace.favouritesearch.dm.repository.ArchivedFavouriteSearchRepository;
import com.brisavio.itserr.marketplace.favouritesearch.dm.repository.FavouriteSearchRepository;
import com.brisavio.itserr.marketplace.favouritesearch.dm.service.FavouriteSearchService;

import io.micrometer.common.util.StringUtils;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import static org.springframework.transaction.annotation.Propagation.REQUIRED;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultFavouriteSearchService implements FavouriteSearchService {

    /**
     * Holds the live favourite searches; every query below filters on user id.
     */
    private final FavouriteSearchRepository favouriteSearchRepository;

    private final FavouriteSearchMapper favouriteSearchMapper;

    /**
     * Receives the copies written just before deletion.
     */
    private final ArchivedFavouriteSearchRepository archivedFavouriteSearchRepository;

    private final ArchivedEntityMapper archivedEntityMapper;


    @Override
    @NonNull
    @Transactional(propagation = REQUIRED, rollbackFor = Exception.class)
    public OutputFavouriteSearchDto create(@NonNull UUID userId, @NonNull InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto) {
        FavouriteSearchEntity favouriteSearchEntity = favouriteSearchMapper.toEntity(inputCreateFavouriteSearchDto, userId);
        // Flushing at once makes database errors surface inside this method, so they reach the
        // transaction's rollback rule.
        FavouriteSearchEntity savedFavouriteSearchEntity = favouriteSearchRepository.saveAndFlush(favouriteSearchEntity);
        return favouriteSearchMapper.toDto(savedFavouriteSearchEntity);
    }

    @Override
    @NonNull
    @Transactional(propagation = REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputFavouriteSearchDto> findAll(@NonNull UUID userId, SearchContext context, @NonNull String searchText, @NonNull Pageable pageable) {
        Page<FavouriteSearchEntity> favouriteSearchEntityPage;
        // A whitespace-only text such as "  " counts as absent, so it falls through to the
        // context-only or user-only query.
        boolean hasSearchText = StringUtils.isNotBlank(searchText);
        boolean hasContext = context != null;

        // searchText is not blank and context is not null
        if (hasSearchText && hasContext) {
            // The user id and context are passed twice because each side of the OR needs its own
            // values. Text matches by case-insensitive substring on either the saved search text
            // or the name, and neither side can return another user's rows.
            favouriteSearchEntityPage = favouriteSearchRepository
                .findAllByUserIdAndContextAndSearchTextContainingIgnoreCaseOrUserIdAndContextAndNameContainingIgnoreCase(userId,
                    context, searchText, userId, context, searchText, pageable);
        // only searchText is not blank
        } else if (hasSearchText) {
            favouriteSearchEntityPage = favouriteSearchRepository
                .findAllByUserIdAndSearchTextContainingIgnoreCaseOrUserIdAndNameContainingIgnoreCase(userId,
                    searchText, userId, searchText, pageable);
        // only context is defined
        } else if (hasContext) {
            favouriteSearchEntityPage = favouriteSearchRepository.findByUserIdAndContext(userId, context, pageable);
        } else {
            // searchText is blank and context is null
            favouriteSearchEntityPage = favouriteSearchRepository.findAllByUserId(userId, pageable);
        }
        // Mapping the page keeps its paging details, such as total count and page number.
        return favouriteSearchEntityPage.map(favouriteSearchMapper::toDto);
    }

    @Override
    @NonNull
    @Transactional(propagation = REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputFavouriteSearchDto findById(@NonNull UUID userId, @NonNull UUID favouriteSearchId) {
        // Looking up by both user and id makes another user's id fail with the same not-found
        // error as a missing one.
        return favouriteSearchRepository
            .findByUserIdAndId(userId, favouriteSearchId)
            .map(favouriteSearchMapper::toDto)
            .orElseThrow(() -> new FavouriteSearchNotFoundException(favouriteSearchId));
    }

    /**
     * A missing row, or one owned by another user, throws before anything is archived.
     */
    @Override
    @Transactional(propagation = REQUIRED, rollbackFor = Exception.class)
    public void deleteById(@NonNull UUID userId, @NonNull UUID favouriteSearchId) {
        FavouriteSearchEntity favouriteSearchEntity = favouriteSearchRepository
            .findByUserIdAndId(userId, favouriteSearchId)
            .orElseThrow(() -> new FavouriteSearchNotFoundException(favouriteSearchId));

        // The archive is written and flushed before the delete, in the same transaction, so a
        // failed delete also rolls back the archived copy.
        persistArchivedCopy(favouriteSearchEntity);

        favouriteSearchRepository.delete(favouriteSearchEntity);
    }

    /**
     * Called only from deleteById, which supplies the transaction.
     */
    private void persistArchivedCopy(FavouriteSearchEntity favouriteSearchEntity) {
        ArchivedFavouriteSearchEntity archivedFavouriteSearchEntity = archivedEntityMapper.toArchiveEntity(favouriteSearchEntity);
        archivedFavouriteSearchRepository.saveAndFlush(archivedFavouriteSearchEntity);
    }
}
