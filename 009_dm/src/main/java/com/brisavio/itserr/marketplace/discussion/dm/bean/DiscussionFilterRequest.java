/*
 * Carries the optional discussion list filters that the controller builds.
 */
package com.brisavio.itserr.marketplace.discussion.dm.bean;

import java.time.Instant;

import lombok.Builder;

import org.apache.commons.lang3.StringUtils;

@Builder
public record DiscussionFilterRequest(
        String visibility,
        String resourceType,
        Instant createdAfter
) {

    /**
     * Blank strings count as absent, so visibility "  " with no other field set returns false.
     */
    public boolean hasAnyFilter() {
        return StringUtils.isNotBlank(visibility)
                || StringUtils.isNotBlank(resourceType)
                || createdAfter != null;
    }
}
