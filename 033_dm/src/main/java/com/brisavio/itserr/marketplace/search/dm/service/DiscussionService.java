/*
 * Service contract for Discussion documents that combines search with local-search and count DTOs,
 * DTO-based upsert, get and delete, and user-profile sync typed on Discussion.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Discussion;

public interface DiscussionService extends SearchService<Discussion, OutputDiscussionLocalSearchDto, OutputDiscussionCountDto>, DocumentService<InputDiscussionDto, OutputDiscussionDto>, SyncUserProfileService<Discussion> {

}
