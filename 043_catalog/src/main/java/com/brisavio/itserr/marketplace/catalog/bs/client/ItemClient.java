package com.brisavio.itserr.marketplace.catalog.bs.client;

import com.brisavio.itserr.marketplace.catalog.bs.dto.ItemStatus;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Reads catalog items from the catalog service, whose address is the caller's setting
 * {@code catalog-bs.base-url}. A caller enables it with {@code @EnableFeignClients(clients = ItemClient.class)}
 * or a scan of this package.
 */
@FeignClient(name = "catalog-bs-items", url = "${catalog-bs.base-url}")
public interface ItemClient {

    /**
     * One page (from 0) of the items that match every filter given; a null filter matches all.
     * {@code institutionalPageIds} keeps the items linked to one of those pages.
     */
    @GetMapping(path = "/catalog/items")
    OutputPageDto<OutputItemDto> getAllItems(
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort", required = false) String sort,
            @RequestParam(name = "direction", required = false) SortDirection direction,
            @RequestParam(name = "title", required = false) String title,
            @RequestParam(name = "type", required = false) String type,
            @RequestParam(name = "maintainerId", required = false) UUID maintainerId,
            @RequestParam(name = "authorId", required = false) UUID authorId,
            @RequestParam(name = "status", required = false) ItemStatus status,
            @RequestParam(name = "institutionalPageIds", required = false) List<UUID> institutionalPageIds
    );

    /**
     * The item with that id; an unknown id is a 404 (FeignException.NotFound).
     */
    @GetMapping(path = "/catalog/items/{id}")
    OutputItemDto getItemById(@PathVariable(name = "id") UUID id);
}
