package com.brisavio.itserr.marketplace.news.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.news.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsAuthorDto;

import org.springframework.lang.NonNull;

/**
 * In the default news service this is called with page 0 and a page size equal to the id count, so
 * all requested authors are expected in one page.
 */
public interface NewsAuthorDetailProvider {

  /*
   * Retrieves paginated author details based on the provided request.
   *
   * @param detailRequest containing resource IDs and pagination info.
   * @return a page of OutputNewsAuthorDto.
   */
  @NonNull
  OutputPageDto<OutputNewsAuthorDto> getDetails(@NonNull DetailRequest detailRequest);

}
