/*
 * Declares one operation that stores an input stream as a named file in a workspace folder and
 * returns the created document.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.DocumentWorkspaceBsDto;

import java.io.InputStream;
import java.util.UUID;

public interface FileUploadWorkspaceBsClient {

    DocumentWorkspaceBsDto createFile(InputStream file, UUID folderId, String filename);

}
