/*
 * Implements the news service over the live and archived news repositories and their mappers.
 * Reads map entities to DTOs, and writes run in a transaction that rolls back on any exception.
 * Update and delete first load the item through the creator-and-id lookup, so a user can change
 * only news they created. Delete copies the item into the archive before removing the live row.
 */
package com.brisavio.itserr.marketplace.news.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.news.dm.entity.NewsEntity;
import com.brisavio.itserr.marketplace.news.dm.mapper.ArchivedNewsMapper;
import com.brisavio.itserr.marketplace.news.dm.mapper.NewsMapper;
import com.brisavio.itserr.marketplace.news.dm.repository.ArchivedNewsRepository;
import com.brisavio.itserr.marketplace.news.dm.repository.NewsRepository;
import com.brisavio.itserr.marketplace.news.dm.service.NewsService;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultNewsService implements NewsService {

    private final NewsRepository newsRepository;
    private final NewsMapper newsMapper;
    private final ArchivedNewsRepository archivedNewsRepository;
    private final ArchivedNewsMapper archivedNewsMapper;

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputNewsDto> findAll(@NonNull Pageable pageable) {
        // Paging and sorting come from the caller's Pageable; each entity on the page is mapped to
        // a DTO.
        return newsRepository.findAll(pageable)
                .map(newsMapper::toDto);
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public OutputNewsDto findById(@NonNull UUID newsId) {
        // An unknown id becomes a WP2ResourceNotFoundException carrying that id.
        var newsEntity = newsRepository.findById(newsId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(newsId));
        return newsMapper.toDto(newsEntity);
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputNewsDto create(@NonNull UUID userId, @NotNull InputCreateNewsDto inputCreateNewsDto) {
        var newsEntity = newsMapper.toEntity(inputCreateNewsDto);
        // The creator is set after mapping, so whatever the mapper produced for it is replaced by
        // the caller's userId.
        newsEntity.setCreatorId(userId);
        // saveAndFlush writes immediately, so constraint errors surface inside this method before
        // the DTO is built.
        return newsMapper.toDto(newsRepository.saveAndFlush(newsEntity));
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputNewsDto updateById(@NonNull UUID userId, @NotNull UUID newsId, @NotNull InputUpdateNewsDto inputUpdateNewsDto) {
        // Throws not-found both for a missing id and for an item owned by someone else, so callers
        // cannot tell the two apart.
        var newsEntity = findByIdOrThrow(userId, newsId);
        // The mapper edits the loaded entity in place; save then returns the persisted instance
        // used for the response.
        newsMapper.updateEntity(inputUpdateNewsDto, newsEntity);
        var savedNewsEntity = newsRepository.save(newsEntity);
        return newsMapper.toDto(savedNewsEntity);
    }

    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void deleteById(@NonNull UUID userId, @NotNull UUID newsId) {
        var newsEntity = findByIdOrThrow(userId, newsId);
        // Archiving happens before deletion within one transaction, so if either step throws,
        // neither the archive row nor the delete is kept.
        var archivedNewsEntity = archivedNewsMapper.toArchivedEntity(newsEntity);
        archivedNewsRepository.save(archivedNewsEntity);
        newsRepository.deleteById(newsId);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void removeInstitutionalPageFromAllNews(@NonNull UUID institutionalPageId) {
        // Loads only news whose JSON page list mentions the id, removes every matching page entry
        // from each, then saves the whole list back.
        List<NewsEntity> newsList = newsRepository.findByInstitutionalPageId(institutionalPageId);
        newsList.forEach(n ->
            n.getInstitutionalPages().removeIf(ip -> institutionalPageId.equals(ip.getId()))
        );
        newsRepository.saveAll(newsList);
    }

    /**
     * Owner-scoped lookup shared by update and delete.
     */
    private NewsEntity findByIdOrThrow(@NonNull UUID userId, @NonNull UUID newsId) {
        return newsRepository.findByCreatorIdAndId(userId, newsId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(newsId));
    }
}
