// Stand-in for the catalog service (the items of the marketplace), serving the calls of the catalog
// client library (043_catalog ItemClient) and of 015_bs / 038_bs CatalogBsClient, plus a way to add
// an item, change its status and delete it, so that a tester can make the items the services read.
// Items are kept in memory as the JSON they were sent, with an id, a status and times added; the
// changes are announced as catalog events (CatalogEvents).
package com.brisavio.itserr.marketplace.stubs.catalog;

import com.brisavio.itserr.marketplace.stubs.workspace.Caller;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
public class CatalogController {

    /** The statuses an item can have, as the catalog client library's ItemStatus values. */
    private static final Set<String> STATUSES = Set.of("draft", "pending", "approved", "rejected");

    private final CatalogEvents catalogEvents;
    private final Map<UUID, ObjectNode> items = new LinkedHashMap<>();
    /** The items that have been approved at least once: a later status change is an update. */
    private final Set<UUID> everApproved = new HashSet<>();

    public CatalogController(CatalogEvents catalogEvents) {
        this.catalogEvents = catalogEvents;
    }

    /**
     * Adds the item sent (any JSON object). It keeps a UUID "id" it was given, else gets one; the
     * status defaults to "draft"; without a "maintainer" the caller of the token becomes it.
     */
    @PostMapping(path = "/catalog/items", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public synchronized JsonNode addItem(@RequestBody ObjectNode item,
                                         @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        UUID id = item.hasNonNull("id") ? uuid(item.get("id").asText()) : UUID.randomUUID();
        if (items.containsKey(id)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Item " + id + " exists");
        }
        item.put("id", id.toString());
        item.put("status", status(item.path("status").asText("draft")));
        Caller caller = Caller.from(authorization).orElse(null);
        if (!item.hasNonNull("maintainer") && caller != null) {
            item.putObject("maintainer").put("id", caller.id()).put("firstName", caller.givenName())
                    .put("lastName", caller.familyName()).put("email", caller.email());
        }
        item.put("creationTime", Instant.now().toString());
        item.put("updateTime", Instant.now().toString());
        items.put(id, item);
        announce(item, false, caller);
        return item;
    }

    /** One page (from 0) of the items that match every filter given, as {content, page{...}}. */
    @GetMapping(path = "/catalog/items", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> getAllItems(
            @RequestParam(name = "pageNumber", defaultValue = "0") int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
            @RequestParam(name = "sort", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC") String direction,
            @RequestParam(name = "title", required = false) String title,
            @RequestParam(name = "type", required = false) String type,
            @RequestParam(name = "maintainerId", required = false) String maintainerId,
            @RequestParam(name = "authorId", required = false) String authorId,
            @RequestParam(name = "status", required = false) String status,
            @RequestParam(name = "institutionalPageIds", required = false) List<String> institutionalPageIds) {
        var matching = items.values().stream()
                .filter(item -> title == null || item.path("title").asText().toLowerCase().contains(title.toLowerCase()))
                .filter(item -> type == null || item.path("type").path("name").asText().equalsIgnoreCase(type))
                .filter(item -> maintainerId == null || item.path("maintainer").path("id").asText().equalsIgnoreCase(maintainerId))
                .filter(item -> authorId == null || StreamSupport.stream(item.path("authors").spliterator(), false)
                        .anyMatch(author -> author.path("id").asText().equalsIgnoreCase(authorId)))
                .filter(item -> status == null || item.path("status").asText().equalsIgnoreCase(status))
                .filter(item -> institutionalPageIds == null
                        || institutionalPageIds.contains(item.path("institutionalPage").path("id").asText()));
        if (sort != null && !sort.isBlank()) {
            JsonPointer field = JsonPointer.compile("/" + sort.replace('.', '/'));
            Comparator<ObjectNode> order = Comparator.comparing(item -> item.at(field).asText());
            matching = matching.sorted("DESC".equalsIgnoreCase(direction) ? order.reversed() : order);
        }
        List<ObjectNode> all = matching.toList();
        List<ObjectNode> content = all.stream().skip((long) pageNumber * pageSize).limit(pageSize).toList();
        long totalPages = (all.size() + (long) pageSize - 1) / pageSize;
        return Map.of("content", content,
                "page", Map.of("size", pageSize, "number", pageNumber, "totalElements", all.size(), "totalPages", totalPages));
    }

    @GetMapping(path = "/catalog/items/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode getItemById(@PathVariable String id) {
        return item(id);
    }

    /** Body {status}: moves the item to that status. */
    @PatchMapping(path = "/catalog/items/{id}/status", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode changeStatus(@PathVariable String id, @RequestBody Map<String, String> body,
                                              @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        ObjectNode item = item(id);
        boolean wasApproved = "approved".equals(item.path("status").asText());
        item.put("status", status(body.get("status")));
        item.put("updateTime", Instant.now().toString());
        announce(item, wasApproved, Caller.from(authorization).orElse(null));
        return item;
    }

    @DeleteMapping(path = "/catalog/items/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public synchronized void deleteItem(@PathVariable String id,
                                        @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        ObjectNode item = item(id);
        items.remove(uuid(id));
        catalogEvents.itemDeleted(item, "approved".equals(item.path("status").asText()), Caller.from(authorization).orElse(null));
    }

    /**
     * A status change event for an item just added or moved. Its operation is "create" until the
     * item has been approved once, "update" after.
     */
    private void announce(ObjectNode item, boolean wasApproved, Caller caller) {
        UUID id = uuid(item.get("id").asText());
        String operationType = everApproved.contains(id) ? "update" : "create";
        boolean approved = "approved".equals(item.path("status").asText());
        if (approved) {
            everApproved.add(id);
        }
        catalogEvents.statusChanged(item, operationType, wasApproved, caller);
    }

    private ObjectNode item(String id) {
        ObjectNode item = items.get(uuid(id));
        if (item == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No item " + id);
        }
        return item;
    }

    private static String status(String status) {
        String value = status == null ? "" : status.toLowerCase();
        if (!STATUSES.contains(value)) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "The status must be one of " + STATUSES);
        }
        return value;
    }

    private static UUID uuid(String id) {
        try {
            return UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Not a UUID: " + id);
        }
    }
}
