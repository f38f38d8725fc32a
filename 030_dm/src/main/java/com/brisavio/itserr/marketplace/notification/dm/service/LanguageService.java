/*
 * Contract that turns an HTTP Accept-Language header into a list of preferred language codes,
 * which callers try in order.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import java.util.List;

public interface LanguageService {

    List<String> getPreferredLanguages(String httpAcceptLanguage);

}
