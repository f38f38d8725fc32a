/*
 * Exposes audit logs over HTTP by delegating each AuditLogApi method to AuditLogService. Listing
 * turns the page number, size, sort field and direction into a PageRequest. Reading by id and
 * creating pass their argument straight through. The controller holds no state besides the
 * injected service.
 */
package com.brisavio.itserr.marketplace.audit.dm.controller;

import com.brisavio.itserr.marketplace.audit.dm.api.AuditLogApi;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.service.AuditLogService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * AuditLogController class.
 */
@RequiredArgsConstructor
@RestController
public class AuditLogController implements AuditLogApi {

    private final AuditLogService auditLogService;

    @Override
    public Page<OutputAuditLogDto> findAll(final int pageNumber, final int pageSize,
                                           final String sort, final Sort.Direction direction) {
        // PageRequest.of sorts by the single named property. It throws IllegalArgumentException
        // for a negative page, a size below 1, or an empty sort name. Example: with pageSize 2,
        // sort eventType and ASC, three logs of types a, b and c give a first page of a and b.
        return auditLogService.findAll(PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public OutputAuditLogDto findById(final UUID id) {
        return auditLogService.findById(id);
    }

    @Override
    public OutputAuditLogDto createAuditLog(final InputCreateAuditLogDto inputCreateAuditLogDto) {
        return auditLogService.create(inputCreateAuditLogDto);
    }
}
