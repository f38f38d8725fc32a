/*
 * Declares the bulk sync operations the admin controller calls, one per resource kind, each taking
 * a batch size, with discussions also taking a resource type and an Instant filter.
 */
package com.brisavio.itserr.marketplace.search.bs.service;

import java.time.Instant;

public interface AdminSyncService {

	void syncAllUserProfiles(int batchSize);
	void syncAllCatalogItems(int batchSize);
	void syncAllInstitutionalPages(int batchSize);
	void syncAllEvents(int batchSize);
	void syncAllNews(int batchSize);
	void syncAllDiscussions(int batchSize, String resourceType, Instant createdAfter);

}
