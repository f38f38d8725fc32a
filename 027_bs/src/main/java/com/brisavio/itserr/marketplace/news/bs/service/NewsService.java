package com.brisavio.itserr.marketplace.news.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputCreateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm.InputUpdateNewsDto;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;

import java.util.UUID;

import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;

/**
 * Results are news enriched with author and institutional page details. In the default
 * implementation, create, update and delete publish a NewsApplicationEvent only after the
 * data-management call returns. An empty news page comes back empty but keeps its page metadata.
 */
public interface NewsService {

  /**
   * Retrieves all news items, paginated and sorted according to the provided parameters.
   *
   * @param pageNumber The page number to retrieve.
   * @param pageSize The number of items per page.
   * @param sort The field to sort by.
   * @param direction The sort direction (ASC or DESC).
   * @return OutputPageDto containing a paginated list of OutputNewsDetailDto.
   */
  @NonNull
  OutputPageDto<OutputNewsDetailDto> findAll(@NonNull int pageNumber, @NonNull int pageSize,
      @NonNull String sort, @NonNull Sort.Direction direction);

  /**
   * Finds a news item by its unique identifier.
   *
   * @param newsId The UUID of the news item.
   * @return OutputNewsDetailDto containing detailed information about the news item.
   */
  @NonNull
  OutputNewsDetailDto findById(@NonNull UUID newsId);

  /**
   * Creates a new news item.
   *
   * @param inputCreateNewsDto DTO containing the input data for creating the news item.
   * @return OutputNewsDetailDto containing detailed information about the created news item.
   */
  @NonNull
  OutputNewsDetailDto create(@NonNull InputCreateNewsDto inputCreateNewsDto);

  /**
   * Updates an existing news item by its unique identifier.
   *
   * @param newsId The UUID of the news item to update.
   * @param inputUpdateNewsDto DTO containing the updated input data.
   * @return OutputNewsDetailDto containing detailed information about the updated news item.
   */
  @NonNull
  OutputNewsDetailDto updateById(@NonNull UUID newsId, @NonNull InputUpdateNewsDto inputUpdateNewsDto);

  /**
   * Deletes a news item by its unique identifier.
   *
   * @param newsId The UUID of the news item to delete.
   */
  void deleteById(@NonNull UUID newsId);

}
