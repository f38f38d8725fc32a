package com.brisavio.itserr.marketplace.userprofile.bs.util;

import java.util.UUID;

/**
 * Names an uploaded file uniquely in the workspace folder while keeping its name and extension
 * readable: "cv.pdf" becomes "cv_1b4e28ba-2fa1-11d2-883f-0016d3cca427.pdf".
 */
public final class UniqueFilenameGenerator {

    private UniqueFilenameGenerator() {
    }

    public static String generate(String originalFilename) {
        String name = originalFilename == null || originalFilename.isBlank() ? "file" : originalFilename.trim();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        return base + "_" + UUID.randomUUID() + extension;
    }
}
