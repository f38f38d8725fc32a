/*
 * Declares a Spring Cloud OpenFeign HTTP client for the audit-log endpoints of the service whose
 * base address comes from the audit-dm.base-url property. Callers can page through logs, fetch one
 * by UUID, or create one. The annotations on each method alone define the request, and Feign maps
 * the JSON responses onto the DTOs.
 */
package com.brisavio.itserr.marketplace.audit.dm.client;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The contextId keeps this client's bean separate from the failed-message client, which uses the
 * same audit-dm name.
 */
@FeignClient(name = "audit-dm", contextId = "auditDmClient", url = "${audit-dm.base-url}")
public interface AuditDmClient {

    /**
     * All four query parameters go out on every call, and pageNumber and pageSize are primitives,
     * so they always carry a value.
     */
    @GetMapping(value = "/audit/audit-logs", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputAuditLogDto> findAll(@RequestParam(name = "pageNumber") int pageNumber,
                                             @RequestParam(name = "pageSize") int pageSize,
                                             @RequestParam(name = "sort") String sort,
                                             @RequestParam(name = "direction") SortDirection direction);

    @GetMapping(value = "/audit/audit-logs/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputAuditLogDto findById(@PathVariable("id") UUID id);

    @PostMapping(
            value = "/audit/audit-logs",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputAuditLogDto createAuditLog(@RequestBody InputCreateAuditLogDto request);
}
