/*
 * Service contract for InstitutionalPage documents that combines search with local-search and
 * count DTOs, upsert, get and delete through input and output DTOs, and user-profile sync typed on
 * InstitutionalPage, without adding methods.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;

public interface InstitutionalPageService extends SearchService<InstitutionalPage, OutputInstitutionalPageLocalSearchDto, OutputInstitutionalPageCountDto>, DocumentService<InputInstitutionalPageDto, OutputInstitutionalPageDto>, SyncUserProfileService<InstitutionalPage> {

}
