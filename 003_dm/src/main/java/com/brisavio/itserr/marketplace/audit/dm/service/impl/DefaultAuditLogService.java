/*
 * Stores and reads audit logs through AuditRepository, converting with AuditMapper in both
 * directions. Reads run in read-only transactions and map entities to output DTOs. create maps the
 * input to an entity, saves it and returns the stored state as a DTO. An unknown id becomes
 * WP2ResourceNotFoundException.
 */
package com.brisavio.itserr.marketplace.audit.dm.service.impl;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.mapper.AuditMapper;
import com.brisavio.itserr.marketplace.audit.dm.repository.AuditRepository;
import com.brisavio.itserr.marketplace.audit.dm.service.AuditLogService;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class DefaultAuditLogService implements AuditLogService {

  private final AuditRepository auditRepository;
  private final AuditMapper auditMapper;

  @Override
  @NonNull
  @Transactional(readOnly = true)
  public Page<OutputAuditLogDto> findAll(@NonNull Pageable pageable) {
    // Page.map keeps the page number, size and total count and converts only the content.
    return auditRepository.findAll(pageable).map(auditMapper::toDto);
  }

  @Override
  @NonNull
  @Transactional(readOnly = true)
  public OutputAuditLogDto findById(@NonNull UUID id) {
    // The exception is built only when the id is absent. AuditDmApplicationTest expects status 404
    // for an unknown id.
    return auditMapper.toDto(auditRepository.findById(id).orElseThrow(() -> new WP2ResourceNotFoundException(id)));
  }

  @Override
  @NonNull
  @Transactional(rollbackFor = Exception.class)
  public OutputAuditLogDto create(@NonNull InputCreateAuditLogDto inputAuditLogDto) {
    // saveAndFlush writes the row before mapping, so the returned DTO includes values set at
    // persist time, such as creationTime from the entity's prePersist. rollbackFor =
    // Exception.class rolls back on checked exceptions too.
    return auditMapper.toDto(auditRepository.saveAndFlush(auditMapper.toEntity(inputAuditLogDto)));
  }
}
