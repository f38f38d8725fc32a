// Stand-in for the metadata data manager (outside this program), serving the calls of 022_bs
// MetadataDmClient and MetadataModerationDmClient and of 023_integration MetadataLibsMetadataDmClient.
// Metadata schemas are kept in memory as the JSON they were sent (name, description, category,
// fields), with an id, a status (draft, pending, approved, rejected), the moderation message, the
// times and the ids of the creator and last editor (the token's user) added. A name is unique
// (ignoring case): a duplicate answers 409. The moderation status is the one it is sent.
package com.brisavio.itserr.marketplace.stubs.metadata;

import com.brisavio.itserr.marketplace.stubs.workspace.Caller;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
public class MetadataDmController {

    private static final List<String> EDITABLE = List.of("name", "description", "category", "fields");

    private final Map<UUID, ObjectNode> schemas = new LinkedHashMap<>();

    /** Previews (no fields) of the schemas whose name contains the search text, of the category. */
    @GetMapping(path = "/metadata", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> findAll(@RequestParam(required = false) String search,
                                                    @RequestParam(required = false) String category,
                                                    @RequestParam(defaultValue = "0") int pageNumber,
                                                    @RequestParam(defaultValue = "10") int pageSize,
                                                    @RequestParam(defaultValue = "name") String sort,
                                                    @RequestParam(defaultValue = "ASC") String direction) {
        return page(schemas.values().stream()
                .filter(schema -> contains(schema.path("name"), search) && equal(schema.path("category"), category))
                .map(schema -> schema.deepCopy().without(List.of("fields", "moderationMessage", "createdAt", "updatedAt", "updaterId"))),
                pageNumber, pageSize, sort, direction);
    }

    @GetMapping(path = {"/metadata/{id}", "/metadata/{id}/moderation"}, produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode findById(@PathVariable UUID id) {
        return schema(id);
    }

    @PostMapping(path = "/metadata", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public synchronized JsonNode create(@RequestBody ObjectNode request,
                                        @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        checkUniqueName(request.path("name").asText(), null);
        ObjectNode schema = JsonNodeFactory.instance.objectNode();
        UUID id = UUID.randomUUID();
        schema.put("id", id.toString());
        schema.setAll(request.retain(EDITABLE));
        schema.put("status", "draft");
        schema.put("createdAt", Instant.now().toString());
        String caller = Caller.from(authorization).map(Caller::id).orElse(null);
        schema.put("creatorId", caller);
        touch(schema, caller);
        schemas.put(id, schema);
        return schema;
    }

    @PutMapping(path = "/metadata/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode update(@PathVariable UUID id, @RequestBody ObjectNode request,
                                        @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        ObjectNode schema = schema(id);
        checkUniqueName(request.path("name").asText(), id);
        schema.setAll(request.retain(EDITABLE));
        touch(schema, Caller.from(authorization).map(Caller::id).orElse(null));
        return schema;
    }

    @DeleteMapping(path = "/metadata/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode delete(@PathVariable UUID id) {
        ObjectNode schema = schema(id);
        schemas.remove(id);
        return schema;
    }

    @GetMapping(path = "/metadata/{id}/fields", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> findAllFieldsById(@PathVariable UUID id,
                                                              @RequestParam(defaultValue = "0") int pageNumber,
                                                              @RequestParam(defaultValue = "10") int pageSize,
                                                              @RequestParam(defaultValue = "name") String sort,
                                                              @RequestParam(defaultValue = "ASC") String direction) {
        return page(fields(schema(id)), pageNumber, pageSize, sort, direction);
    }

    /** The fields of every schema of the category whose name contains the search text, each with its schema. */
    @GetMapping(path = "/metadata/fields", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> findAllFields(@RequestParam(required = false) String search,
                                                          @RequestParam(required = false) String category,
                                                          @RequestParam(defaultValue = "0") int pageNumber,
                                                          @RequestParam(defaultValue = "10") int pageSize,
                                                          @RequestParam(defaultValue = "name") String sort,
                                                          @RequestParam(defaultValue = "ASC") String direction) {
        Stream<JsonNode> fields = schemas.values().stream()
                .filter(schema -> equal(schema.path("category"), category))
                .flatMap(schema -> fields(schema).filter(field -> contains(field.path("name"), search))
                        .map(field -> (JsonNode) JsonNodeFactory.instance.objectNode().<ObjectNode>set("field", field)
                                .set("metadata", schema.deepCopy().retain("id", "name", "description", "category", "creatorId"))));
        return page(fields, pageNumber, pageSize, "field." + sort, direction);
    }

    @PostMapping(path = "/metadata/{id}/moderation-request", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode requestModeration(@PathVariable UUID id,
                                                   @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        ObjectNode schema = schema(id);
        schema.put("status", "pending");
        touch(schema, Caller.from(authorization).map(Caller::id).orElse(null));
        return schema;
    }

    /** The caller's schemas, of the status. */
    @GetMapping(path = "/metadata/mine", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> findAllByCreatorId(@RequestParam(required = false) String status,
                                                               @RequestParam(defaultValue = "0") int pageNumber,
                                                               @RequestParam(defaultValue = "10") int pageSize,
                                                               @RequestParam(defaultValue = "name") String sort,
                                                               @RequestParam(defaultValue = "ASC") String direction,
                                                               @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        String caller = Caller.from(authorization).map(Caller::id).orElse("");
        return page(schemas.values().stream()
                .filter(schema -> schema.path("creatorId").asText().equals(caller) && equal(schema.path("status"), status)),
                pageNumber, pageSize, sort, direction);
    }

    /** The schemas under moderation (any status but draft), of the status, whose name contains the search text. */
    @GetMapping(path = "/metadata/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> getMetadataListForModeration(@RequestParam(required = false) String status,
                                                                         @RequestParam(required = false) String searchText,
                                                                         @RequestParam(defaultValue = "0") int pageNumber,
                                                                         @RequestParam(defaultValue = "10") int pageSize,
                                                                         @RequestParam(defaultValue = "name") String sort,
                                                                         @RequestParam(defaultValue = "ASC") String direction) {
        return page(schemas.values().stream()
                .filter(schema -> !schema.path("status").asText().equals("draft") && equal(schema.path("status"), status)
                        && contains(schema.path("name"), searchText)),
                pageNumber, pageSize, sort, direction);
    }

    /** Body {status: APPROVED|REJECTED, message}: the schema gets that status and message. */
    @PatchMapping(path = "/metadata/{id}/moderation-status", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized JsonNode setModerationStatus(@PathVariable UUID id, @RequestBody Map<String, String> request,
                                                     @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        ObjectNode schema = schema(id);
        String status = String.valueOf(request.get("status")).toLowerCase();
        if (!List.of("approved", "rejected").contains(status)) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "The status must be APPROVED or REJECTED");
        }
        schema.put("status", status);
        schema.put("moderationMessage", request.get("message"));
        touch(schema, Caller.from(authorization).map(Caller::id).orElse(null));
        return schema;
    }

    private ObjectNode schema(UUID id) {
        ObjectNode schema = schemas.get(id);
        if (schema == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No metadata " + id);
        }
        return schema;
    }

    private void checkUniqueName(String name, UUID id) {
        if (schemas.values().stream().anyMatch(schema -> schema.path("name").asText().equalsIgnoreCase(name)
                && !schema.path("id").asText().equals(String.valueOf(id)))) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "A metadata named " + name + " exists");
        }
    }

    private static void touch(ObjectNode schema, String userId) {
        schema.put("updatedAt", Instant.now().toString());
        schema.put("updaterId", userId);
    }

    private static Stream<JsonNode> fields(JsonNode schema) {
        return StreamSupport.stream(schema.path("fields").spliterator(), false);
    }

    private static boolean contains(JsonNode value, String text) {
        return text == null || value.asText().toLowerCase().contains(text.toLowerCase());
    }

    private static boolean equal(JsonNode value, String wanted) {
        return wanted == null || value.asText().equalsIgnoreCase(wanted);
    }

    /** One page (from 0), sorted by the (dotted) property, as {content, page{...}}. */
    private static Map<String, Object> page(Stream<? extends JsonNode> items, int pageNumber, int pageSize, String sort, String direction) {
        Comparator<JsonNode> order = Comparator.comparing(item -> item.at("/" + sort.replace('.', '/')).asText().toLowerCase());
        List<? extends JsonNode> all = items.sorted("DESC".equalsIgnoreCase(direction) ? order.reversed() : order).toList();
        List<? extends JsonNode> content = all.stream().skip((long) pageNumber * pageSize).limit(pageSize).toList();
        long totalPages = (all.size() + (long) pageSize - 1) / pageSize;
        return Map.of("content", content,
                "page", Map.of("size", pageSize, "number", pageNumber, "totalElements", all.size(), "totalPages", totalPages));
    }
}
