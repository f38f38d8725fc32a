/*
 * Service contract for News documents that combines search with local-search and count DTOs,
 * DTO-based upsert, get and delete, and both user-profile and institutional-page sync typed on
 * News.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.News;

public interface NewsService extends SearchService<News, OutputNewsLocalSearchDto, OutputNewsCountDto>, DocumentService<InputNewsDto, OutputNewsDto>, SyncUserProfileService<News>, SyncInstitutionalPageService<News> {

}
