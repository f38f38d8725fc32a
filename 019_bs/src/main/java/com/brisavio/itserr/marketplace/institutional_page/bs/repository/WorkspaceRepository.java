/*
 * Wraps the workspace service for page folders. It creates a folder in the current workspace,
 * stores an image and returns its public link, lists a folder, and shares or unshares a folder by
 * preferred username. Unsharing returns a folder id, which the caller stores back on the page.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.repository;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.FileUploadWorkspaceBsClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.WorkspaceBsClient;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.CreateFolderWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.DocumentWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.OutputItemDtoWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.ShareFolderWorkspaceBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The institutional page folders of the workspace service: each page has a folder in the workspace
 * of its creator, holding its image, shared with its members by username.
 */
@Component
@RequiredArgsConstructor
public class WorkspaceRepository {

    private final WorkspaceBsClient workspaceBsClient;
    private final FileUploadWorkspaceBsClient fileUploadWorkspaceBsClient;

    public UUID createInstitutionalPageFolder(String name) {
        // Two calls: first the workspace id, then a folder inside that workspace, with the same
        // text used as name and description. The answer is a bare id string, and UUID.fromString
        // throws IllegalArgumentException if it is not a UUID.
        UUID workspaceId = workspaceBsClient.getWorkspace().getId();
        return UUID.fromString(workspaceBsClient.createFolder(workspaceId,
                CreateFolderWorkspaceBsDto.builder().name(name).description(name).build()));
    }

    /** Stores the image in the folder and answers its public link. */
    public URI uploadInstitutionalPageImage(UUID folderId, InputStream image, String name, String description) {
        // The upload runs first and the link request second, using the new document's id, so a
        // failed upload sends no link request.
        DocumentWorkspaceBsDto document = fileUploadWorkspaceBsClient.createFile(image, folderId, name);
        return workspaceBsClient.getDocumentPublicLink(document.getId()).getPublicLink();
    }

    public List<OutputItemDtoWorkspaceBsDto> getWorkspaceChildrenByFolderId(UUID folderId, int page, int size) {
        return workspaceBsClient.getWorkspaceChildrenByFolderId(folderId.toString(), page, size);
    }

    public void shareInstitutionalPageFolderToUsers(UUID folderId, List<OutputUserProfileDto> users) {
        // The share body holds a users list of preferred usernames. For one invited profile it is
        // the single name user-<id>.
        workspaceBsClient.shareFolder(folderId, ShareFolderWorkspaceBsDto.builder().users(usernames(users)).build());
    }

    /** Answers the folder's id after the change, which replaces the page's folder id. */
    public UUID unshareInstitutionalPageFolderFromUsers(UUID folderId, List<OutputUserProfileDto> users) {
        // Unlike sharing, the unshare call gets the bare username list, and its answer is parsed
        // into a UUID.
        return UUID.fromString(workspaceBsClient.unshareFolder(folderId, usernames(users)));
    }

    private static List<String> usernames(List<OutputUserProfileDto> users) {
        // Keeps the order of users. A profile without a preferredUsername adds null to the list.
        return users.stream().map(OutputUserProfileDto::getPreferredUsername).toList();
    }
}
