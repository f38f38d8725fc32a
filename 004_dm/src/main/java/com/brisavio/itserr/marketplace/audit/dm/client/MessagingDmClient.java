/*
 * Declares a Feign HTTP client for the failed-message records kept by the audit-dm service. It
 * covers paged listing, lookup and deletion by UUID, and creation. The failed-message handler in
 * this module calls createFailedMessage to store each message it is handed, and the other methods
 * let callers read those records and remove them.
 */
package com.brisavio.itserr.marketplace.audit.dm.client;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This client shares the audit-dm name and base-url with the audit-log client, and only its
 * distinct contextId lets both be registered as separate beans.
 */
@FeignClient(name = "audit-dm", contextId = "messagingDmClient", url = "${audit-dm.base-url}")
public interface MessagingDmClient {
    /**
     * The sort value is a plain field-name string, and the direction enum is sent as a query
     * parameter next to it.
     */
    @GetMapping(value = "/audit/failed-messages", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputFailedMessageDto> findAll(@RequestParam(name = "pageNumber") int pageNumber,
                                                  @RequestParam(name = "pageSize") int pageSize,
                                                  @RequestParam(name = "sort") String sort,
                                                  @RequestParam(name = "direction") SortDirection direction);


    @GetMapping(value = "/audit/failed-messages/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputFailedMessageDto findById(@PathVariable("id") UUID id);

    @PostMapping(value = "/audit/failed-messages",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputFailedMessageDto createFailedMessage(@RequestBody InputFailedMessageDto inputFailedMessageDto);

    /**
     * No body is read back, and a non-success status surfaces as an exception from Feign's error
     * handling rather than as a return value.
     */
    @DeleteMapping("/audit/failed-messages/{id}")
    void deleteById(@PathVariable("id") UUID id);
}
