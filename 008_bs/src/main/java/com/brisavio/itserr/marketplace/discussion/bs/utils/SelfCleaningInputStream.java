/*
 * Ties a file's lifetime to the stream reading it: close releases the handle first and then
 * removes the file.
 */
package com.brisavio.itserr.marketplace.discussion.bs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

/**
 * Reads a temporary file and deletes it when closed.
 */
@Slf4j
public class SelfCleaningInputStream extends FileInputStream {

    private final File file;

    public SelfCleaningInputStream(File file) throws FileNotFoundException {
        super(file);
        this.file = file;
    }

    @Override
    public void close() throws IOException {
        // Deletion sits in finally, so the file is removed even when closing the handle throws.
        try {
            super.close();
        } finally {
            cleanupFile(file);
        }
    }

    public static void cleanupFile(File file) {
        // Null or already absent files are skipped, and a failed delete is logged, not thrown.
        if (file != null && file.exists() && !file.delete()) {
            log.warn("Could not delete temporary file {}", file.getAbsolutePath());
        }
    }
}
