package com.brisavio.itserr.marketplace.search.bs.config;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.event.bs.client.EventBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.discussion.DiscussionBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.dm.SearchDmClient;
import com.brisavio.itserr.marketplace.search.bs.client.institutionalpage.InstitutionalPageBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.news.NewsBsClient;
import com.brisavio.itserr.marketplace.search.bs.client.userprofile.UserProfileDmClient;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * The clients of search-dm and of the services whose resources are indexed; each forwards the held
 * bearer token (the admin syncs run on threads that inherit the caller's).
 */
@Configuration
@EnableFeignClients(clients = {SearchDmClient.class, UserProfileDmClient.class, ItemClient.class,
        InstitutionalPageBsClient.class, EventBsClient.class, NewsBsClient.class, DiscussionBsClient.class})
public class FeignConfiguration {
}
