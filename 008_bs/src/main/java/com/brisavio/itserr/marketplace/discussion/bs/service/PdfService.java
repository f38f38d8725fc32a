package com.brisavio.itserr.marketplace.discussion.bs.service;

import java.io.InputStream;

import org.springframework.lang.NonNull;

/**
 * Produces a PDF export of a single discussion.
 */
public interface PdfService {

    /**
     * Generates a PDF document for the detailed discussion of a specific item.
     * The generation process is streaming and time-logged for performance monitoring.
     *
     * @param sourceId the discussion source identifier
     * @return an input stream of the generated PDF document.
     *         Note: The caller is responsible for closing this stream to prevent resource leaks.
     */
    @NonNull
    InputStream generateDiscussionPdf(@NonNull String sourceId);
}
