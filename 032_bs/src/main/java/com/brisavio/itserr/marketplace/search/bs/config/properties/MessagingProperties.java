package com.brisavio.itserr.marketplace.search.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The properties related to the messaging used between microservices.
 */
@Data
@NoArgsConstructor @AllArgsConstructor
public class MessagingProperties {

    /** The messaging properties for the catalog BS. */
    @NotNull @Valid
    private MessagingCatalogBsProperties catalogBs;

    /** The messaging properties for the user profile BS. */
    @NotNull @Valid
    private MessagingUserProfileBsProperties userProfileBs;

    /** The messaging properties for the institutional page BS. */
    @NotNull @Valid
    private MessagingInstitutionalPageBsProperties institutionalPageBs;

    /** The messaging properties for the event BS. */
    @NotNull @Valid
    private MessagingEventBsProperties eventBs;

    /** The messaging properties for the news BS. */
    @NotNull @Valid
    private MessagingNewsBsProperties newsBs;

    /** The messaging properties for the discussion BS. */
    @NotNull @Valid
    private MessagingDiscussionBsProperties discussionBs;

}
