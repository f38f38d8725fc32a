/*
 * Spring application event that carries a discussion, the kind of messaging event and the moment
 * the event was created, so listeners can react to a change in that discussion.
 */
package com.brisavio.itserr.marketplace.discussion.bs.bean;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.MessagingEventType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public class DiscussionApplicationEvent extends ApplicationEvent {
	
    private final MessagingEventType eventType;
    private final Instant eventTimestamp;

	public DiscussionApplicationEvent( @NonNull final DiscussionDTO source, @NonNull final MessagingEventType eventType ) {
		super( source );
		
		this.eventType = eventType;
		// The timestamp is taken when the event object is built, not when a listener handles it.
		this.eventTimestamp = Instant.now();
	}
	
	/**
	 * The cast holds because the constructor only accepts a DiscussionDTO as the source.
	 */
	public DiscussionDTO getDiscussion() {
		return (DiscussionDTO) getSource();
	}
	
}
