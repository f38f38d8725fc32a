/*
 * Contract for text searches that return lists of either autocompletion entries or search results,
 * with the input and the result marked @NonNull.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDto;

import java.util.List;

import org.springframework.lang.NonNull;

public interface GlobalSearchService {

    @NonNull
    List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(@NonNull String text);

    @NonNull
    List<OutputGlobalSearchDto> getSearch(@NonNull String text);
    
}
