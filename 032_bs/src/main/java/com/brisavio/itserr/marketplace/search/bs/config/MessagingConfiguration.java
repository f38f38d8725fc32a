/*
 * Builds one ResourceIndexSubscriber per source service, pairing that service's created, updated
 * and deleted event types from the messaging settings with the matching upsert and delete methods
 * of SearchDmClient. All six beans share one type, so only the bean name tells them apart; stream
 * consumer settings and injection by field name rely on it. The event types are read once, when
 * each bean is created.
 */
package com.brisavio.itserr.marketplace.search.bs.config;

import com.brisavio.itserr.marketplace.search.bs.client.dm.SearchDmClient;
import com.brisavio.itserr.marketplace.search.bs.config.properties.MessagingProperties;
import com.brisavio.itserr.marketplace.search.bs.config.properties.SearchBsConfigurationProperties;
import com.brisavio.itserr.marketplace.search.bs.messaging.ResourceIndexSubscriber;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The handlers of the six resource streams that feed the search indexes, one bean each; the
 * settings search.bs.messaging.*.consumer-handler-bean-name name them for the streams' consumers.
 */
@Configuration
public class MessagingConfiguration {

    /**
     * The method name is the bean name a consumer's handler-bean-name must match, so renaming it
     * breaks the link to its stream.
     */
    @Bean
    public ResourceIndexSubscriber catalogResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var catalogBs = messaging(properties).getCatalogBs();
        // The arguments follow the subscriber's field order: the created, updated and deleted
        // types, then the upsert and the delete action; swapping two of the types would silently
        // change which events index and which remove.
        return new ResourceIndexSubscriber(catalogBs.getResourceCreatedEventType(), catalogBs.getResourceUpdatedEventType(),
                catalogBs.getResourceDeletedEventType(), searchDmClient::upsertCatalog, searchDmClient::deleteCatalog);
    }

    /**
     * Same wiring as the catalog bean, for user profiles.
     */
    @Bean
    public ResourceIndexSubscriber userProfileResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var userProfileBs = messaging(properties).getUserProfileBs();
        return new ResourceIndexSubscriber(userProfileBs.getResourceCreatedEventType(), userProfileBs.getResourceUpdatedEventType(),
                userProfileBs.getResourceDeletedEventType(), searchDmClient::upsertUserProfile, searchDmClient::deleteUserProfile);
    }

    @Bean
    public ResourceIndexSubscriber institutionalPageResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var institutionalPageBs = messaging(properties).getInstitutionalPageBs();
        return new ResourceIndexSubscriber(institutionalPageBs.getResourceCreatedEventType(), institutionalPageBs.getResourceUpdatedEventType(),
                institutionalPageBs.getResourceDeletedEventType(), searchDmClient::upsertInstitutionalPage, searchDmClient::deleteInstitutionalPage);
    }

    @Bean
    public ResourceIndexSubscriber eventResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var eventBs = messaging(properties).getEventBs();
        return new ResourceIndexSubscriber(eventBs.getResourceCreatedEventType(), eventBs.getResourceUpdatedEventType(),
                eventBs.getResourceDeletedEventType(), searchDmClient::upsertEvent, searchDmClient::deleteEvent);
    }

    @Bean
    public ResourceIndexSubscriber newsResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var newsBs = messaging(properties).getNewsBs();
        return new ResourceIndexSubscriber(newsBs.getResourceCreatedEventType(), newsBs.getResourceUpdatedEventType(),
                newsBs.getResourceDeletedEventType(), searchDmClient::upsertNews, searchDmClient::deleteNews);
    }

    /**
     * Same wiring, for discussions; the document id comes from the message key, not from the data.
     */
    @Bean
    public ResourceIndexSubscriber discussionResourceSubscriber(SearchBsConfigurationProperties properties, SearchDmClient searchDmClient) {
        var discussionBs = messaging(properties).getDiscussionBs();
        return new ResourceIndexSubscriber(discussionBs.getResourceCreatedEventType(), discussionBs.getResourceUpdatedEventType(),
                discussionBs.getResourceDeletedEventType(), searchDmClient::upsertDiscussion, searchDmClient::deleteDiscussion);
    }

    /**
     * Every bean reads its section through here, so a missing messaging section fails all six
     * beans with a NullPointerException at startup.
     */
    private static MessagingProperties messaging(SearchBsConfigurationProperties properties) {
        return properties.getMessaging();
    }
}
