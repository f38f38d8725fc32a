/*
 * Wraps a saved user profile together with the profile it replaced, and compares the two on the
 * fields that copies of the profile in other documents hold.
 */
package com.brisavio.itserr.marketplace.search.dm.event;

import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;

import java.util.Objects;

public class UserProfileUpdatedEvent extends DocumentUpdatedEvent<UserProfile> {
    /**
     * The new profile is the event source; both profiles go to the generic base class, which
     * getDocument and getOldDocument read back.
     */
    public UserProfileUpdatedEvent(UserProfile source, UserProfile oldUserProfile) {
        super(source, oldUserProfile);
    }

    /**
     * True when no previous profile is known or a field that other documents copy (names, email,
     * orcid, image, short bio, working location) changed.
     */
    public boolean isUserProfileMinimalUpdated() {
        // An empty old document gives true. Objects.equals counts null to null as no change and a
        // value to null as a change. Working locations compare through Location's field-by-field
        // equals, so a changed city alone is enough to return true.
        return getOldDocument()
                .map(old -> !Objects.equals(getDocument().getFirstName(), old.getFirstName())
                        || !Objects.equals(getDocument().getLastName(), old.getLastName())
                        || !Objects.equals(getDocument().getEmail(), old.getEmail())
                        || !Objects.equals(getDocument().getOrcid(), old.getOrcid())
                        || !Objects.equals(getDocument().getImageUrl(), old.getImageUrl())
                        || !Objects.equals(getDocument().getShortBio(), old.getShortBio())
                        || !Objects.equals(getDocument().getWorkingLocation(), old.getWorkingLocation()))
                .orElse(true);
    }
}
