/*
 * Shared string constants for the discussion service: a service filter key/value pair, a messaging
 * label, classpath locations of fonts and an HTML template, and the prefix, separator and
 * extension for exported PDF file names.
 */
package com.brisavio.itserr.marketplace.discussion.bs.utils;

public class Constants {
    public static final String SERVICE_FILTER_KEY = "service";
    public static final String SERVICE_FILTER_VALUE = "discussion";
    public static final String DISCUSSION_THREAD_MESSAGING_NAME = "Discussion Thread";
    /**
     * The classpath: prefix makes these paths resolve inside the application's classpath rather
     * than the file system.
     */
    public static final String SANS_SERIF_TTF = "classpath:templates/Roboto-Regular.ttf";
    public static final String NOTO_EMOJI_REGULAR_TTF = "classpath:templates/NotoEmoji-Regular.ttf";
    public static final String DISCUSSION_TEMPLATE_HTML = "classpath:templates/discussion-template.html";
    public static final String TEMPLATES_LOCATION = "classpath:templates/";
    public static final String PDF_FILE_EXTENSION = ".pdf";
    public static final String TEMP_FILE_NAME = "disc_export_";
    public static final String PDF_NAME_SEPARATOR = "_";
    /**
     * Lookup keys for the loaded emoji font, HTML template and sans-serif font resources.
     */
    public static final String EMOJI_FONT_KEY = "emojiFont";
    public static final String HTML_TEMPLATE_KEY = "htmlTemplate";
    public static final String SANS_SERIF_FONT_KEY ="sansSarifFont";
}
