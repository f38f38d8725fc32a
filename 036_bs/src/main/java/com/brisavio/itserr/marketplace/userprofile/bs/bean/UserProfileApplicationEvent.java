/*
 * Wraps a user profile DTO as a Spring application event, tagged with a messaging event type and
 * the instant it was built, so profile changes can travel through the application context to
 * listeners.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.bean;

import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.enums.MessagingEventType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@EqualsAndHashCode(callSuper = true)
public class UserProfileApplicationEvent extends ApplicationEvent {  // This is a Spring Event object.
    @Getter
    private final MessagingEventType eventType;
    @Getter
    private final Instant eventTimestamp;

    public UserProfileApplicationEvent(@NonNull OutputUserProfileDto source, @NonNull MessagingEventType eventType) {
        super(source);
        this.eventType = eventType;
        // The time is taken at construction, not when a listener handles the event.
        this.eventTimestamp = Instant.now();
    }

    public OutputUserProfileDto getUserProfileDto() {
        // The cast holds because the only constructor stores an OutputUserProfileDto as the
        // source.
        return (OutputUserProfileDto) super.getSource();
    }
}
