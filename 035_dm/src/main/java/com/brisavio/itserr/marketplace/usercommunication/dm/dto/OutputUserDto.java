/*
 * The user view for clients: names, image URL and presence. online defaults to false and lastSeen
 * to null when not set.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@Data
public class OutputUserDto {
	private UUID id;
	private String firstName;
	private String lastName;
	private String imageUrl;
	private boolean online;
	private Instant lastSeen;
	private Instant createdAt;
}
