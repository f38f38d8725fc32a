/*
 * Spring application event carrying a UserProfileInterests object as its source, plus a messaging
 * event type and the moment it was built, in the same form as the profile and endorsement events.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.bean;

import com.brisavio.itserr.marketplace.userprofile.bs.enums.MessagingEventType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class UserProfileInterestsApplicationEvent extends ApplicationEvent {
    @Getter
    private final MessagingEventType eventType;
    @Getter
    private final Instant eventTimestamp;

    public UserProfileInterestsApplicationEvent(@NonNull UserProfileInterests source, @NonNull MessagingEventType eventType) {
        super(source);
        this.eventType = eventType;
        // Instant.now() fixes the time at construction, so it records when the event was created
        // rather than when it was delivered.
        this.eventTimestamp = Instant.now();
    }

    public UserProfileInterests getUserProfileInterests() {
        return (UserProfileInterests) super.getSource();
    }
}
