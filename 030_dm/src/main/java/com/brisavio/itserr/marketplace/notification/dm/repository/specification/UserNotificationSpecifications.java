package com.brisavio.itserr.marketplace.notification.dm.repository.specification;

import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity_;

import java.util.UUID;

import org.springframework.data.jpa.domain.Specification;

/**
 * Filters of the user notification list. A null filter value adds no condition.
 */
public final class UserNotificationSpecifications {

    private UserNotificationSpecifications() {
    }

    /**
     * The stored user may be the user's id, username or email; any of the three matches, ignoring
     * case, as in UserNotificationRepository.
     */
    public static Specification<UserNotificationEntity> user(UUID id, String username, String email) {
        return (root, query, cb) -> cb.lower(root.get(UserNotificationEntity_.user))
                .in(id.toString().toLowerCase(), username.toLowerCase(), email.toLowerCase());
    }

    public static Specification<UserNotificationEntity> read(Boolean read) {
        return (root, query, cb) -> read == null ? null : cb.equal(root.get(UserNotificationEntity_.read), read);
    }

    public static Specification<UserNotificationEntity> archived(Boolean archived) {
        return (root, query, cb) -> archived == null ? null
                : cb.equal(root.get(UserNotificationEntity_.archived), archived);
    }
}
