/*
 * Builds optional JPA criteria filters on the visibility, resourceType and createdAt columns of
 * discussions, which can be combined with and.
 */
package com.brisavio.itserr.marketplace.discussion.dm.repository.specification;

import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;

import java.time.Instant;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * Filters of the discussion list. A filter whose value is missing matches every discussion.
 */
public final class DiscussionSpecifications {

    /**
     * Holds only static factories, so no instance is needed.
     */
    private DiscussionSpecifications() {
    }

    /**
     * A null predicate adds no restriction, so a null, empty or whitespace-only visibility matches
     * every discussion.
     */
    public static Specification<Discussion> hasVisibility(String visibility) {
        return (root, query, cb) -> StringUtils.isBlank(visibility) ? null : cb.equal(root.get("visibility"), visibility);
    }

    public static Specification<Discussion> hasResourceType(String resourceType) {
        return (root, query, cb) -> StringUtils.isBlank(resourceType) ? null : cb.equal(root.get("resourceType"), resourceType);
    }

    /**
     * The comparison is strict: a discussion created exactly at createdAfter is left out.
     */
    public static Specification<Discussion> isCreatedAfter(Instant createdAfter) {
        return (root, query, cb) -> createdAfter == null ? null : cb.greaterThan(root.get("createdAt"), createdAfter);
    }
}
