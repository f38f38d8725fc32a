/*
 * Contract for paged listing, lookup by UUID, creation and deletion of failed message records,
 * exchanging input and output DTOs rather than entities; deletion reports no result.
 */
package com.brisavio.itserr.marketplace.audit.dm.service;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface FailedMessageService {

  @NonNull
  Page<OutputFailedMessageDto> findAll(@NonNull Pageable pageable);

  @NonNull
  OutputFailedMessageDto findById(@NonNull UUID id);

  @NonNull
  OutputFailedMessageDto create(@NonNull InputFailedMessageDto failedMessageDto);

  void deleteById(@NonNull UUID id);
}
