/*
 * Serves global search and autocomplete requests by passing the terms to the search service and
 * returning its lists unchanged. Before binding, every String request value is trimmed of
 * surrounding whitespace.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.GlobalSearchApi;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.service.GlobalSearchService;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class GlobalSearchController implements GlobalSearchApi {
  private final GlobalSearchService globalSearchService;

  @InitBinder
  public void initBinder(WebDataBinder binder) {
    // Passing false keeps an all-whitespace value as an empty string instead of turning it into
    // null.
    binder.registerCustomEditor(String.class, new StringTrimmerEditor(false));
  }

  @Override
  @NonNull
  public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String terms) {
    return globalSearchService.getAutoCompletions(terms);
  }

  @Override
  @NonNull
  public List<OutputGlobalSearchDto> getSearch(String terms) {
    return globalSearchService.getSearch(terms);
  }
}
