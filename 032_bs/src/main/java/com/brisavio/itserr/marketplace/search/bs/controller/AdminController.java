/*
 * Exposes the admin endpoints that start AdminSyncService's bulk sync operations. Each endpoint
 * first reads the roles the current JWT grants for the configured audience and throws
 * WP2AuthorizationException unless the configured admin role is among them. Only after that check
 * does it pass its arguments unchanged to the matching service method. The controller holds no
 * state of its own beyond the two injected settings and the service.
 */
package com.brisavio.itserr.marketplace.search.bs.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.search.bs.api.AdminApi;
import com.brisavio.itserr.marketplace.search.bs.service.AdminSyncService;

import java.time.Instant;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
@RequiredArgsConstructor
public class AdminController implements AdminApi {

	/**
	 * Audience key used to look up the caller's roles in the token.
	 */
	@Value("${search.bs.security.audience}")
	private String securityAudience;
	/**
	 * Role a caller must hold for any endpoint here to proceed.
	 */
	@Value("${search.bs.security.admin-role}")
	private String adminRole;
	private final AdminSyncService adminSyncService;


	@Override
	public void syncAllUserProfiles(final int batchSize) {
		// The check runs before the service call, so a caller without the role starts no sync
		// work.
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		// batchSize is not range-checked here, so any limit on it is enforced by the service.
		adminSyncService.syncAllUserProfiles(batchSize);
	}

	@Override
	public void syncAllCatalogItems(final int batchSize) {
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		adminSyncService.syncAllCatalogItems(batchSize);
	}

	@Override
	public void syncAllInstitutionalPages(final int batchSize) {
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		adminSyncService.syncAllInstitutionalPages(batchSize);
	}

	@Override
	public void syncAllEvents(final int batchSize) {
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		adminSyncService.syncAllEvents(batchSize);
	}

	@Override
	public void syncAllNews(int batchSize) {
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		adminSyncService.syncAllNews(batchSize);
	}

	@Override
	public void syncAllDiscussions(int batchSize, String resourceType, Instant createdAfter) {
		if (!JwtTokenHolder.getRoles(securityAudience).contains(adminRole)) {
			throw new WP2AuthorizationException("Forbidden");

		}

		// resourceType and createdAfter are forwarded as given, so a null filter is handled by the
		// service implementation.
		adminSyncService.syncAllDiscussions(batchSize, resourceType, createdAfter);
	}
}
