package com.brisavio.itserr.marketplace.news.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.news.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsInstitutionalPageDto;

import org.springframework.lang.NonNull;

/**
 * In the default news service this is called with page 0 and a page size equal to the id count, so
 * all requested pages are expected in one page.
 */
public interface NewsInstitutionalPageProvider {

  /**
   * Retrieves paginated institutional page details based on the provided request.
   *
   * @param detailRequest containing resource IDs and pagination info.
   * @return a page of OutputNewsInstitutionalPageDto.
   */
  @NonNull
  OutputPageDto<OutputNewsInstitutionalPageDto> getDetails(@NonNull DetailRequest detailRequest);
}
