/*
 * Contract for replacing localized placeholder tokens in a message for a given language.
 */
package com.brisavio.itserr.marketplace.notification.bs.service;

import java.util.Map;

public interface LocalizedPlaceholderValueService {

    String resolvePlaceholders(String message, String languageCode, Map<String, String> placeholders);
}
