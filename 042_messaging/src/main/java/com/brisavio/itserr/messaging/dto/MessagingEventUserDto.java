package com.brisavio.itserr.messaging.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user whose action caused a messaging event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MessagingEventUserDto {
    private UUID id;
    private String username;
    private String name;
}
