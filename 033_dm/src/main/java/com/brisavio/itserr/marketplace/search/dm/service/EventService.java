/*
 * Service contract for Event documents that combines search with local-search and count DTOs,
 * DTO-based upsert, get and delete, and both user-profile and institutional-page sync typed on
 * Event.
 */
package com.brisavio.itserr.marketplace.search.dm.service;

import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Event;

public interface EventService extends SearchService<Event, OutputEventLocalSearchDto, OutputEventCountDto>, DocumentService<InputEventDto, OutputEventDto>, SyncUserProfileService<Event>, SyncInstitutionalPageService<Event> {

}
