/*
 * Implements the failed message service over the Spring Data repository, converting between
 * entities and DTOs through the mapper. Reads run in read-only transactions that join any caller's
 * transaction, while create and delete roll back on any exception. Lookup and delete share one
 * helper that turns a missing id into a not-found exception.
 */
package com.brisavio.itserr.marketplace.audit.dm.service.impl;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.entity.FailedMessageEntity;
import com.brisavio.itserr.marketplace.audit.dm.mapper.FailedMessageMapper;
import com.brisavio.itserr.marketplace.audit.dm.repository.FailedMessageRepository;
import com.brisavio.itserr.marketplace.audit.dm.service.FailedMessageService;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultFailedMessageService implements FailedMessageService {

  private final FailedMessageRepository failedMessageRepository;
  private final FailedMessageMapper failedMessageMapper;

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputFailedMessageDto> findAll(@NonNull Pageable pageable) {
    // Paging and sorting come entirely from the caller's Pageable; mapping the page converts its
    // content to DTOs while keeping its page and total counts.
    Page<FailedMessageEntity> failedMessageEntityPage = failedMessageRepository.findAll(pageable);
    return failedMessageEntityPage.map(failedMessageMapper::toDto);
  }

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public OutputFailedMessageDto findById(@NonNull UUID id) {
    FailedMessageEntity failedMessageEntity = findByIdOrThrow(id);
    return failedMessageMapper.toDto(failedMessageEntity);
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public void deleteById(@NonNull UUID id) {
    // Loading first makes deletion of an unknown id throw the not-found exception instead of
    // silently doing nothing.
    FailedMessageEntity failedMessageEntity = findByIdOrThrow(id);
    failedMessageRepository.delete(failedMessageEntity);
  }

  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputFailedMessageDto create(
      @NonNull InputFailedMessageDto inputFailedMessageDto
  ) {
    FailedMessageEntity failedMessageEntity = failedMessageMapper.toEntity(inputFailedMessageDto);
    // saveAndFlush issues the insert immediately, so database constraint errors surface here,
    // inside the rolled-back transaction, rather than at commit.
    return failedMessageMapper.toDto(failedMessageRepository.saveAndFlush(failedMessageEntity));
  }

  private FailedMessageEntity findByIdOrThrow(@NonNull UUID id) {
    return failedMessageRepository.findById(id)
        .orElseThrow(() -> new WP2ResourceNotFoundException(id));
  }
}
