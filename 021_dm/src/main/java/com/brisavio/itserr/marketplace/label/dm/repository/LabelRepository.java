package com.brisavio.itserr.marketplace.label.dm.repository;

import com.brisavio.itserr.marketplace.label.dm.entity.LabelEntity;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.lang.NonNull;

/**
 * Repository for managing {@link LabelEntity} instances.
 */
public interface LabelRepository extends JpaRepository<LabelEntity, UUID> {

  /**
   * Counts labels by name and context (case-insensitive).
   *
   * @param name    label name
   * @param context label context
   * @return number of labels matching criteria
   */
  int countByNameIgnoreCaseAndContextIgnoreCase(@NonNull String name, @NonNull String context);

  /**
   * Finds labels by context (case-insensitive).
   *
   * @param context  label context
   * @param pageable pagination info
   * @return page of labels
   */
  Page<LabelEntity> findByContextIgnoreCase(String context, Pageable pageable);

  /**
   * Finds labels by context and name prefix (case-insensitive).
   *
   * @param context  context value
   * @param name     name prefix
   * @param pageable pagination info
   * @return page of labels
   */
  Page<LabelEntity> findByContextIgnoreCaseAndNameStartsWithIgnoreCase(
          String context,
          String name,
          Pageable pageable
  );

}
