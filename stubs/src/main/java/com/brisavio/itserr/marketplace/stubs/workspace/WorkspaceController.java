// Stand-in for the workspace service (each user's folders and documents, sharing, public links and
// public images), serving only the calls of the WorkspaceBsClient / FileUploadWorkspaceBsClient
// interfaces in 011_bs, 019_bs, 027_bs and 036_bs. State is kept in memory and lost at restart; the
// caller is the user of the forwarded bearer token. A public link serves the document's bytes. A
// folder or document made here is announced as an event (WorkspaceEvents).
package com.brisavio.itserr.marketplace.stubs.workspace;

import java.io.IOException;
import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

/**
 * Access is never checked here: any caller, even one with no token, can list, share, write or
 * publish any node; sharedWith is only recorded and reported, and a node made without a readable
 * token gets a null owner and an event with no user.
 */
@RestController
public class WorkspaceController {

    /** A folder or a document. */
    private static final class Node {
        final String id = UUID.randomUUID().toString();
        final boolean folder;
        final String parentId;
        final String owner;
        final Instant creationTime = Instant.now();
        String name;
        String description;
        boolean hidden;
        boolean publicItem;
        final Set<String> sharedWith = new LinkedHashSet<>();
        String fileName;
        byte[] content;
        Instant lastModificationTime = creationTime;
        String lastModifiedBy;

        Node(boolean folder, String parentId, String owner, String name, String description, boolean hidden) {
            this.folder = folder;
            this.parentId = parentId;
            this.owner = owner;
            this.name = name;
            this.description = description;
            this.hidden = hidden;
            this.lastModifiedBy = owner;
        }
    }

    private final String publicBaseUrl;
    private final WorkspaceEvents workspaceEvents;
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    /** Each user's root folder, by user id. */
    private final Map<String, String> roots = new HashMap<>();

    public WorkspaceController(@Value("${stubs.workspace.public-base-url:http://${server.address:127.0.0.1}:${server.port:8900}}") String publicBaseUrl,
                               WorkspaceEvents workspaceEvents) {
        this.publicBaseUrl = publicBaseUrl;
        this.workspaceEvents = workspaceEvents;
    }

    /** The caller's workspace (its root folder), made at the first call. */
    @GetMapping(path = "/workspace", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> getWorkspace(@RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        Caller caller = Caller.from(authorization)
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.UNAUTHORIZED, "A bearer token is required"));
        String rootId = roots.computeIfAbsent(caller.id(), userId -> {
            Node root = new Node(true, null, username(caller), username(caller), "Workspace", false);
            nodes.put(root.id, root);
            return root.id;
        });
        return toJson(nodes.get(rootId));
    }

    /** Body {name, description, hidden}; answers the new folder's id as plain text. */
    @PostMapping(path = "/workspace/folders/{folderId}/folders")
    @ResponseStatus(HttpStatus.CREATED)
    public synchronized String createFolder(@PathVariable String folderId, @RequestBody Map<String, Object> body,
                                            @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        return add(folderId, true, body, authorization).id;
    }

    @GetMapping(path = "/workspace/folders/{folderId}/folder-by-name", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> getFolderByName(@PathVariable String folderId, @RequestParam String name) {
        folder(folderId);
        return nodes.values().stream()
                .filter(node -> node.folder && folderId.equals(node.parentId) && node.name.equals(name))
                .findFirst().map(this::toJson)
                .orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "No folder " + name + " in " + folderId));
    }

    /** One page (from 0) of a folder's folders and documents, oldest first. */
    @GetMapping(path = "/workspace/folders/{folderId}/children", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized List<Map<String, Object>> getChildren(@PathVariable String folderId,
                                                              @RequestParam int pageNo, @RequestParam int pageSize) {
        folder(folderId);
        return nodes.values().stream().filter(node -> folderId.equals(node.parentId))
                .skip((long) pageNo * pageSize).limit(pageSize).map(this::toJson).toList();
    }

    /** Body {users: [user, ...]}. */
    @PostMapping(path = "/workspace/folders/{folderId}/share-users")
    public synchronized void shareFolder(@PathVariable String folderId, @RequestBody Map<String, List<String>> body) {
        Node folder = folder(folderId);
        folder.sharedWith.addAll(body.getOrDefault("users", List.of()));
    }

    /** Body [user, ...]; answers the folder's id as plain text. */
    @DeleteMapping(path = "/workspace/folders/{folderId}/share-users")
    public synchronized String unshareFolder(@PathVariable String folderId, @RequestBody List<String> users) {
        Node folder = folder(folderId);
        users.forEach(folder.sharedWith::remove);
        return folder.id;
    }

    /** Body {name, description}: a document with no content yet. */
    @PostMapping(path = "/workspace/folders/{folderId}/documents", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public synchronized Map<String, Object> createDocument(@PathVariable String folderId, @RequestBody Map<String, Object> body,
                                                           @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        return toJson(add(folderId, false, body, authorization));
    }

    @PutMapping(path = "/workspace/documents/{documentId}/content", consumes = MediaType.APPLICATION_OCTET_STREAM_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> uploadContent(@PathVariable String documentId, @RequestParam String fileName,
                                                          @RequestBody byte[] content,
                                                          @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) {
        return toJson(write(document(documentId), fileName, content, authorization));
    }

    /** Makes the document public and answers {publicLink}. */
    @GetMapping(path = "/workspace/documents/{documentId}/publiclink", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> getPublicLink(@PathVariable String documentId) {
        Node document = document(documentId);
        document.publicItem = true;
        return Map.of("publicLink", publicLink(document));
    }

    /** Multipart part "file": a new public document in the folder; answers {id, publicLink}. */
    @PostMapping(path = "/workspace/images/public/{folderId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public synchronized Map<String, Object> createPublicImage(@PathVariable String folderId, @RequestPart("file") MultipartFile file,
                                                              @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) throws IOException {
        Node document = add(folderId, false, Map.of("name", String.valueOf(file.getOriginalFilename())), authorization);
        return publicImage(write(document, file.getOriginalFilename(), file.getBytes(), authorization));
    }

    /** Multipart part "file": new content for an existing document; answers {id, publicLink}. */
    @PutMapping(path = "/workspace/images/public/{documentId}", consumes = MediaType.MULTIPART_FORM_DATA_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized Map<String, Object> updatePublicImage(@PathVariable String documentId, @RequestPart("file") MultipartFile file,
                                                              @RequestHeader(name = HttpHeaders.AUTHORIZATION, required = false) String authorization) throws IOException {
        return publicImage(write(document(documentId), file.getOriginalFilename(), file.getBytes(), authorization));
    }

    /** What a public link points at: the document's bytes, typed by its file name. */
    @GetMapping(path = "/workspace/public/{documentId}")
    public synchronized ResponseEntity<byte[]> getPublicContent(@PathVariable String documentId) {
        Node document = nodes.get(documentId);
        if (document == null || !document.publicItem) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No public document " + documentId);
        }
        MediaType type = MediaTypeFactory.getMediaType(document.fileName == null ? document.name : document.fileName)
                .orElse(MediaType.APPLICATION_OCTET_STREAM);
        return ResponseEntity.ok().contentType(type).body(document.content == null ? new byte[0] : document.content);
    }

    private Node add(String parentId, boolean isFolder, Map<String, Object> body, String authorization) {
        folder(parentId);
        Object name = body.get("name");
        if (name == null || name.toString().isBlank()) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "A name is required");
        }
        Object description = body.get("description");
        Caller caller = Caller.from(authorization).orElse(null);
        Node node = new Node(isFolder, parentId, caller == null ? null : username(caller),
                name.toString(), description == null ? null : description.toString(), Boolean.TRUE.equals(body.get("hidden")));
        nodes.put(node.id, node);
        workspaceEvents.created(node.id, isFolder, node.name, node.description, caller);
        return node;
    }

    private Node write(Node document, String fileName, byte[] content, String authorization) {
        document.fileName = fileName;
        document.content = content;
        document.lastModificationTime = Instant.now();
        Caller.from(authorization).ifPresent(caller -> document.lastModifiedBy = username(caller));
        return document;
    }

    private Map<String, Object> publicImage(Node document) {
        document.publicItem = true;
        return Map.of("id", document.id, "publicLink", publicLink(document));
    }

    private URI publicLink(Node document) {
        return URI.create(publicBaseUrl + "/workspace/public/" + document.id);
    }

    private Node folder(String id) {
        Node node = nodes.get(id);
        if (node == null || !node.folder) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No folder " + id);
        }
        return node;
    }

    private Node document(String id) {
        Node node = nodes.get(id);
        if (node == null || node.folder) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, "No document " + id);
        }
        return node;
    }

    private String path(Node node) {
        return node.parentId == null ? "/" + node.name : path(nodes.get(node.parentId)) + "/" + node.name;
    }

    private Map<String, Object> toJson(Node node) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", node.id);
        json.put("isFolder", node.folder);
        json.put("name", node.name);
        json.put("title", node.name);
        json.put("displayName", node.name);
        json.put("description", node.description);
        json.put("path", path(node));
        json.put("parentId", node.parentId);
        json.put("parentPath", node.parentId == null ? null : path(nodes.get(node.parentId)));
        json.put("owner", node.owner);
        json.put("hidden", node.hidden);
        json.put("publicItem", node.publicItem);
        json.put("shared", !node.sharedWith.isEmpty());
        json.put("sharedWith", new ArrayList<>(node.sharedWith));
        json.put("creationTime", node.creationTime);
        json.put("lastModificationTime", node.lastModificationTime);
        json.put("lastModifiedBy", node.lastModifiedBy);
        json.put("size", node.content == null ? 0 : node.content.length);
        return json;
    }

    private static String username(Caller caller) {
        return caller.username() != null ? caller.username() : caller.id();
    }
}
