/*
 * Serializable value holder for a thread within a discussion: its identity, the resource and
 * discussion it belongs to, the users to notify and a timestamp, built through its Lombok builder.
 */
package com.brisavio.itserr.marketplace.discussion.bs.bean;

import java.io.Serializable;
import java.time.Instant;
import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class DiscussionThreadDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private UUID id;
	private String name;
	private UUID discussionResourceId;
	private String discussionResourceType;
	private UUID discussionId;
	private String discussionTitle;
	private Set<String> usersToNotify;
	private Instant timestamp;

}
