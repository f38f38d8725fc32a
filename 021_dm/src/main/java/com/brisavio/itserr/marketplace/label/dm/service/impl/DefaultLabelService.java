/*
 * Creates, reads, deletes and searches labels. Each call runs in a transaction around
 * LabelRepository, and every result is converted through LabelMapper. Create rejects a name and
 * context pair that already exists, ignoring case. Delete is gated first by a LabelProperties flag
 * and then by the label's existence. Search picks one of two queries depending on whether a name
 * prefix is given. Lookups and searches run read-only.
 */
package com.brisavio.itserr.marketplace.label.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.label.dm.config.LabelProperties;
import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;
import com.brisavio.itserr.marketplace.label.dm.entity.LabelEntity;
import com.brisavio.itserr.marketplace.label.dm.mapper.LabelMapper;
import com.brisavio.itserr.marketplace.label.dm.repository.LabelRepository;
import com.brisavio.itserr.marketplace.label.dm.service.LabelService;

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

/**
 * Default implementation of {@link LabelService}.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultLabelService implements LabelService {

  /**
   * Business key used in the duplicate error; for example, name Art and context tags give {name:
   * Art, context: tags}.
   */
  private static final String FORMAT_BUSINESS_KEY = "{name: %s, context: %s}";

  private final LabelProperties labelProperties;
  private final LabelRepository labelRepository;
  private final LabelMapper labelMapper;

  /**
   * Creates a new label.
   *
   * @param dto creation DTO
   * @return created label DTO
   */
  @Override
  @NonNull
  @Transactional(
          propagation = Propagation.REQUIRED,
          rollbackFor = Exception.class
  )
  public OutputLabelDto create(@NonNull InputCreateLabelDto dto) {
    // Check for duplicates
    if (labelRepository.countByNameIgnoreCaseAndContextIgnoreCase(dto.getName(),
            dto.getContext()) > 0) {
      // The count ignores case, so Art with context TAGS counts as a duplicate of art with context
      // tags.
      throw new WP2DuplicateResourceException(FORMAT_BUSINESS_KEY.formatted(dto.getName(),
              dto.getContext()));
    }

    // Save
    LabelEntity labelEntity = labelMapper.createDtoToEntity(dto);
    // The instance returned by save is mapped rather than the input, since save may hand back a
    // different managed instance.
    LabelEntity savedLabelEntity = labelRepository.save(labelEntity);

    return labelMapper.toOutputDto(savedLabelEntity);
  }

  /**
   * Retrieves a label by ID.
   *
   * @param labelId label id
   * @return label DTO
   */
  @Override
  @NonNull
  @Transactional(
          propagation = Propagation.REQUIRED,
          readOnly = true,
          noRollbackFor = Exception.class
  )
  public OutputLabelDto findById(
          @NonNull UUID labelId) {
    // An unknown id throws WP2ResourceNotFoundException, so the @NonNull result is never null.
    return labelRepository.findById(labelId)
            .map(labelMapper::toOutputDto)
            .orElseThrow(() -> new WP2ResourceNotFoundException(labelId));
  }

  /**
   * Deletes a label by ID.
   *
   * @param labelId label id
   */
  @Override
  @Transactional(
          propagation = Propagation.REQUIRED,
          rollbackFor = Exception.class
  )
  public void deleteById(
          @NonNull final UUID labelId) {

    // The flag is checked before existence, so while deletion is disabled even an unknown id gets
    // the business error rather than not-found.
    if (!labelProperties.allowDelete()) {
      throw new WP2BusinessException("Delete not allowed");
    }

    // This explicit check makes a missing id report WP2ResourceNotFoundException before any delete
    // is attempted.
    if (!labelRepository.existsById(labelId)) {
      throw new WP2ResourceNotFoundException(labelId);
    }

    labelRepository.deleteById(labelId);

  }

  /**
   * Finds labels by context and optional name prefix.
   *
   * @param context  label context
   * @param name     name prefix
   * @param pageable pagination info
   * @return page of labels
   */
  @Override
  @NonNull
  @Transactional(
          propagation = Propagation.REQUIRED,
          readOnly = true,
          noRollbackFor = Exception.class
  )
  public Page<OutputLabelDto> findByContextAndName(
          @NonNull String context,
          String name,
          @NonNull Pageable pageable) {
    Page<LabelEntity> labelsResult;
    // A null, empty or whitespace-only name falls back to the context-only query; for example, a
    // name of two spaces lists every label in the context, while ar matches names starting with
    // Ar, AR or ar.
    if (StringUtils.isNotBlank(name)) {
      labelsResult = labelRepository.findByContextIgnoreCaseAndNameStartsWithIgnoreCase(context,
              name,
              pageable);
    } else {
      labelsResult = labelRepository.findByContextIgnoreCase(context, pageable);
    }

    // Page.map converts each entity while keeping the page's number, size and total count.
    return labelsResult.map(labelMapper::toOutputDto);
  }

}
