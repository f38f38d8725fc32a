/*
 * Turns one discussion into a PDF. It fetches the discussion, pages through its threads fifty at a
 * time in createdAt order, and renders each thread and its replies recursively into HTML. It fills
 * a cached template with that HTML plus the title, author, date and reactions, then renders the
 * result with openhtmltopdf into a temporary file, which the caller gets as a
 * SelfCleaningInputStream. Template text and font bytes are shared across calls through
 * resourceCache. A StopWatch times four steps, and on failure the temp file is cleaned up and a
 * WP2BusinessException is raised.
 */
package com.brisavio.itserr.marketplace.discussion.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;
import com.brisavio.itserr.marketplace.discussion.bs.service.PdfService;
import com.brisavio.itserr.marketplace.discussion.bs.utils.Constants;
import com.brisavio.itserr.marketplace.discussion.bs.utils.SelfCleaningInputStream;
import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.text.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;
import org.springframework.core.io.ResourceLoader;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Slf4j
@Service
@RequiredArgsConstructor
public class DiscussionPdfService implements PdfService {

    private final ResourceLoader resourceLoader;
    private final DiscussionService discussionService;

    /**
     * Holds the template string and the font byte arrays under constant keys for the bean's
     * lifetime; callers cast the value, so each key must always map to one type.
     */
    private final Map<String, Object> resourceCache = new ConcurrentHashMap<>();
    /**
     * Formats as abbreviated month, day, year and 24-hour time, using the JVM's default zone and
     * default locale.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MMM dd, yyyy HH:mm").withZone(ZoneId.systemDefault());

    /**
     * Generates a PDF document for the detailed discussion of a specific item.
     * The generation process is streaming and time-logged for performance monitoring.
     *
     * @param sourceId the discussion source identifier
     * @return an input stream of the generated PDF document.
     *         Note: The caller is responsible for closing this stream to prevent resource leaks.
     */
    @Override
    @NonNull
    public InputStream generateDiscussionPdf(@NonNull String sourceId) {
        // Only one StopWatch task may run at a time, so each start below is paired with a stop
        // before the next step begins.
        final var sw = new StopWatch("PDF Generation: " + sourceId);
        sw.start("1. Data Fetching");
        final var discussion = discussionService.getDiscussion(sourceId);
        // A missing discussion fails here, before any temp file exists, so there is nothing to
        // clean up.
        if (discussion == null) throw new WP2ResourceNotFoundException("Discussion not found: " + sourceId);
        sw.stop();
        // Returns null if the file can't be created; requireNonNull then throws inside the try
        // statement, so the catch still reports it as a WP2BusinessException.
        final File tempFile = createTempFile();
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(Objects.requireNonNull(tempFile)))) {
            sw.start("2. HTML Building (buildHtmlPaginated)");
            final var html = buildHtmlPaginated(discussion);
            sw.stop();

            sw.start("3. Font Loading/Cache Access");
            final var emojiFont = loadFontBytes(Constants.EMOJI_FONT_KEY, Constants.NOTO_EMOJI_REGULAR_TTF);
            final var sansFont = loadFontBytes(Constants.SANS_SERIF_FONT_KEY, Constants.SANS_SERIF_TTF);
            sw.stop();

            sw.start("4. PDF Rendering (builder.run)");

            final var builder = new PdfRendererBuilder();
            // Each supplier builds a new stream over the cached bytes whenever the renderer asks,
            // registering the family at weight 400 and normal style with subsetting on; a font
            // applies only where the HTML names "sans-serif" or "EmojiFont".
            builder.useFont(() -> new ByteArrayInputStream(sansFont), "sans-serif",
                    400, BaseRendererBuilder.FontStyle.NORMAL, true);

            builder.useFont(() -> new ByteArrayInputStream(emojiFont), "EmojiFont",
                    400, BaseRendererBuilder.FontStyle.NORMAL, true);

            // Relative references in the template resolve against the templates location; an empty
            // base URI is used if that location can't be resolved.
            builder.withHtmlContent(html, getBaseUri());
            builder.toStream(os);
            builder.run();
            sw.stop();

            log.debug("PDF Generation Timing Report for {}:\n{}", sourceId, sw.prettyPrint());
            // The try-with-resources closes and flushes the output stream before this return
            // completes, so the caller reads a finished file.
            return new SelfCleaningInputStream(tempFile);

        } catch (Exception e) {
            // Stop the watch so the report shows which step failed
            if (sw.isRunning()) sw.stop();
            log.error("PDF generation failed for discussion {}. Stats so far:\n{}", sourceId, sw.prettyPrint(), e);
            // On failure no returned stream owns the file, so it is removed here before
            // rethrowing.
            SelfCleaningInputStream.cleanupFile(tempFile);
            throw new WP2BusinessException("Failed to export PDF: " + sourceId, e);
        }
    }

    private String buildHtmlPaginated(DiscussionDTO discussion) {
        final StringBuilder threadsHtml = new StringBuilder(262144);
        int page = 0;
        final int pageSize = 50;
        boolean hasMore = true;
        // Stops on a null or empty page or when hasNext is false; with 120 threads it reads pages
        // 0, 1 and 2, holding 50, 50 and 20, and page 2 reports no next page.
        while (hasMore) {
            final var threadDtoPage = discussionService.getThreadsByDiscussionId(
                    discussion.getId().toString(), page, pageSize, "createdAt", Sort.Direction.ASC);

            if (threadDtoPage != null && threadDtoPage.hasContent()) {
                threadDtoPage.getContent().forEach(thread -> renderThreadFlattened(threadsHtml, thread));
                page++;
                hasMore = threadDtoPage.hasNext();
            } else hasMore = false;
        }
        return prepareHtmlContent(discussion, threadsHtml.toString());
    }

    private void renderThreadFlattened(StringBuilder sb, ThreadDTO thread) {
        // A missing createdAt prints an empty timestamp instead of failing.
        final String date = thread.getCreatedAt() != null ? DATE_FORMAT.format(thread.getCreatedAt()) : "";

        // The author name is XML-escaped and the body is cleaned to the basic safelist; the inner
        // page-break-inside div keeps author and body on one page, while the reaction row sits
        // outside it.
        sb.append("<div class='thread-item'>")
                .append("<div style='page-break-inside: avoid;'>")
                .append("<div class='author-info'>")
                .append("<strong>").append(StringEscapeUtils.escapeXml10(thread.getUserInfoDTO().getFirstName() + " " + thread.getUserInfoDTO().getLastName())).append("</strong>")
                .append("<span class='timestamp'>").append(date).append("</span>")
                .append("</div>")
                .append("<div class='message-body'>").append(toXhtml(thread.getContent(), Safelist.basic())).append("</div>")
                .append("</div>")
                .append("<div class='reaction-row'>")
                .append(renderReactions(thread.getReactionCounts()))
                .append("</div>")
                .append("</div>");

        // Replies go after their parent inside a nested-container div, recursing once per reply
        // level.
        if (thread.getReplies() != null && !thread.getReplies().isEmpty()) {
            sb.append("<div class='nested-container'>");
            thread.getReplies().forEach(reply -> renderThreadFlattened(sb, reply));
            sb.append("</div>");
        }
    }

    private String prepareHtmlContent(DiscussionDTO dto, String threadsHtml) {
        final String template = loadTemplateFile();
        // When the discussion body is blank, the whole box is left out, including its reactions.
        final String contentHtml = toXhtml(dto.getContent(), Safelist.basic());
        final String boxedContent = contentHtml.isBlank() ? "" :
                String.format("<div class='discussion-box'>%s<div class='discussion-footer'>%s</div></div>", contentHtml, renderReactions(dto.getReactionCounts()));

        // Placeholders are replaced as literal text in this order; Safelist.none leaves only the
        // title's text, and the threads fragment goes last, so its contents are never scanned for
        // the other placeholders.
        return template.replace("${title}", toXhtml(dto.getTitle(), Safelist.none()))
                .replace("${createdBy}", StringEscapeUtils.escapeXml10(dto.getUserInfoDTO().getFirstName() + " " + dto.getUserInfoDTO().getLastName()))
                .replace("${createdAt}", DATE_FORMAT.format(dto.getCreatedAt()))
                .replace("${boxedContent}", boxedContent)
                .replace("${threads}", threadsHtml);
    }

    private String renderReactions(Map<ReactionType, Long> counts) {
        // Returns an empty string for a null or empty map, skips null or non-positive counts, and
        // emits the rest in the map's iteration order.
        if (counts == null || counts.isEmpty()) return "";
        final StringBuilder sb = new StringBuilder();
        counts.forEach((type, count) -> {
            if (count != null && count > 0) {
                sb.append("<span class='reaction-item'>")
                        .append("<span class='emoji ").append(getColorClass(type)).append("'>")
                        .append(getEmoji(type)).append("</span>")
                        .append("<span class='count'>").append(count).append("</span>")
                        .append("</span>");
            }
        });
        return sb.toString();
    }

    private String toXhtml(String html, Safelist safelist) {
        if (html == null || html.isBlank()) return "";
        // Cleaning drops tags outside the safelist; reparsing and printing with XML syntax and
        // XHTML escapes yields well-formed markup for the renderer's XML parser.
        final Document doc = Jsoup.parseBodyFragment(Jsoup.clean(html, safelist));
        doc.outputSettings().escapeMode(Entities.EscapeMode.xhtml).syntax(Document.OutputSettings.Syntax.xml).charset(StandardCharsets.UTF_8);
        return doc.body().html();
    }

    private byte[] loadFontBytes(String cacheKey, String path) {
        // Reads each font once per key; a failed read caches an empty array, which later calls
        // then reuse.
        return (byte[]) resourceCache.computeIfAbsent(cacheKey, key -> {
            log.info("Loading font into cache: {}", path);
            try (InputStream is = resourceLoader.getResource(path).getInputStream()) {
                return is.readAllBytes();
            } catch (IOException e) {
                log.error("Failed to load font from path: {}", path, e);
                return new byte[0];
            }
        });
    }


    private String loadTemplateFile() {
        // A failed read returns null, which computeIfAbsent doesn't store, so the next call
        // retries; until then prepareHtmlContent's replace on null throws, and that surfaces as a
        // WP2BusinessException.
        return (String) resourceCache.computeIfAbsent(Constants.HTML_TEMPLATE_KEY, key -> {
            log.info("Loading HTML template into cache");
            try (InputStream is = resourceLoader.getResource(Constants.DISCUSSION_TEMPLATE_HTML).getInputStream()) {
                return new String(is.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                log.error("Template load failed: classpath:templates/discussion-template.html", e);
                return null;
            }
        });
    }

    private String getBaseUri() {
        try {
            return resourceLoader.getResource(Constants.TEMPLATES_LOCATION).getURL().toString();
        } catch (IOException e) {
            log.error("Failed to resolve base URI for PDF templates", e);
            return "";
        }
    }

    private File createTempFile() {
        try {
            // The random UUID in the prefix keeps the names of concurrent exports apart; the file
            // goes to the default temp directory.
            return File.createTempFile(Constants.TEMP_FILE_NAME + UUID.randomUUID() + Constants.PDF_NAME_SEPARATOR, Constants.PDF_FILE_EXTENSION);
        } catch (IOException e) {
            log.error("Secure temp file creation failed", e);
            return null;
        }
    }

    private String getColorClass(ReactionType type) {
        // Neither switch expression over the enum has a default, so a new ReactionType won't
        // compile until it has a case here and in getEmoji.
        return switch (type) {
            case LIKE -> "blue";
            case LOVE -> "red";
            case CELEBRATE -> "gold";
            case INSIGHTFUL -> "yellow";
            case CURIOUS -> "purple";
        };
    }

    private String getEmoji(ReactionType type) {
        // Each reaction type maps to one fixed emoji string, which renderReactions places in the
        // emoji span.
        return switch (type) {
            case LIKE -> "\ud83d\udc4d";
            case LOVE -> "\u2764\ufe0f";
            case CELEBRATE -> "\ud83c\udf89";
            case INSIGHTFUL -> "\ud83d\udca1";
            case CURIOUS -> "\ud83e\udd14";
        };
    }
}
