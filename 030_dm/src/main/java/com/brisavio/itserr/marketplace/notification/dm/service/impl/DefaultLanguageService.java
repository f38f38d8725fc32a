package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.service.LanguageService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Reads an HTTP Accept-Language header into language codes by weight: "it-IT,it;q=0.9,en;q=0.8"
 * gives [it-it, it, en]. Each tag is followed by its bare language, and English closes the list as
 * the last fallback. A missing or unreadable header gives [en].
 */
@Slf4j
@Service
public class DefaultLanguageService implements LanguageService {

    private static final String DEFAULT_LANGUAGE = "en";

    @Override
    public List<String> getPreferredLanguages(String httpAcceptLanguage) {
        Set<String> languages = new LinkedHashSet<>();
        if (StringUtils.isNotBlank(httpAcceptLanguage)) {
            try {
                Locale.LanguageRange.parse(httpAcceptLanguage).stream()
                        .map(range -> range.getRange().toLowerCase(Locale.ROOT))
                        .filter(range -> !range.startsWith("*"))
                        .forEach(range -> {
                            languages.add(range);
                            languages.add(StringUtils.substringBefore(range, "-"));
                        });
            } catch (IllegalArgumentException e) {
                log.debug("Unreadable Accept-Language header: {}", httpAcceptLanguage);
            }
        }
        languages.add(DEFAULT_LANGUAGE);
        return List.copyOf(languages);
    }
}
