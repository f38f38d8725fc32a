/*
 * Contract for reading audit log entries a page at a time or by UUID, and for creating one from an
 * input DTO; every result is returned as an output DTO.
 */
package com.brisavio.itserr.marketplace.audit.dm.service;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface AuditLogService {

  @NonNull
  Page<OutputAuditLogDto> findAll(@NonNull Pageable pageable);

  @NonNull
  OutputAuditLogDto findById(@NonNull UUID id);

  @NonNull
  OutputAuditLogDto create(@NonNull InputCreateAuditLogDto inputAuditLogDto);
}
