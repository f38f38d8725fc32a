/*
 * Extends the discussion event with details of one thread. A listener then receives the
 * discussion, the event type, the creation instant and the thread data in one object.
 */
package com.brisavio.itserr.marketplace.discussion.bs.bean;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.MessagingEventType;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.lang.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public class DiscussionThreadApplicationEvent extends DiscussionApplicationEvent {

	private final DiscussionThreadDetails threadDetails;

	public DiscussionThreadApplicationEvent( @NonNull final DiscussionDTO source, @NonNull final DiscussionThreadDetails threadDetails, @NonNull final MessagingEventType eventType ) {
		super( source, eventType );
		
		this.threadDetails = threadDetails;
	}
	
	/**
	 * Returns the same field as the Lombok getter getThreadDetails, under a second name.
	 */
	public DiscussionThreadDetails getDiscussionThreadDetails() {
		return threadDetails;
	}

}
