/*
 * Contract for replacing localized placeholders in a message for one language, using the supplied
 * placeholder values.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import java.util.Map;

public interface LocalizedPlaceholderValueService {

    String resolvePlaceholders(String message, String languageCode, Map<String, String> placeholders);

}
