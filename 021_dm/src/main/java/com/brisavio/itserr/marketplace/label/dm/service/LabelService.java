package com.brisavio.itserr.marketplace.label.dm.service;

import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

/**
 * Service for managing labels.
 */
public interface LabelService {

  /**
   * Creates a new label.
   *
   * @param dto creation DTO
   * @return created label DTO
   */
  @NonNull
  OutputLabelDto create(@NonNull InputCreateLabelDto dto);

  /**
   * Retrieves a label by ID.
   *
   * @param labelId label id
   * @return label DTO
   */
  @NonNull
  OutputLabelDto findById(
          @NonNull UUID labelId
  );

  /**
   * Deletes a label by ID.
   *
   * @param labelId label id
   */
  void deleteById(
          @NonNull UUID labelId
  );

  /**
   * Finds labels by context and optional name prefix.
   *
   * @param context  label context
   * @param name     name prefix
   * @param pageable pagination info
   * @return page of labels
   */
  @NonNull
  Page<OutputLabelDto> findByContextAndName(
          @NonNull String context,
          String name,
          @NonNull Pageable pageable
  );

}
