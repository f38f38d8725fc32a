/*
 * Defines the news operations: paged and single reads, creation tied to a user, update and delete
 * that take the acting user's id, and stripping one institutional page from every news item that
 * references it. Every method except the page removal is declared to return a non-null result.
 */
package com.brisavio.itserr.marketplace.news.dm.service;

import com.brisavio.itserr.marketplace.news.dm.dto.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputNewsDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface NewsService {

    @NonNull
    Page<OutputNewsDto> findAll(@NonNull Pageable pageable);

    @NonNull
    OutputNewsDto findById(@NonNull UUID newsId);

    @NonNull
    OutputNewsDto create(@NonNull UUID userId, @NonNull InputCreateNewsDto inputCreateNewsDto);

    @NonNull
    OutputNewsDto updateById(@NonNull UUID userId, @NonNull UUID newsId, @NonNull InputUpdateNewsDto inputUpdateNewsDto);

    @NonNull
    void deleteById(@NonNull UUID userId, @NonNull UUID newsId);

    void removeInstitutionalPageFromAllNews(@NonNull UUID institutionalPageId);
}
