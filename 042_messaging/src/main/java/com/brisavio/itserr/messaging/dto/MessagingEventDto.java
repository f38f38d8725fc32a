package com.brisavio.itserr.messaging.dto;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * The message of an event stream: what happened to which resource, by whom and when. The
 * additional data is the producer's own part.
 *
 * @param <T> the type of the additional data
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class MessagingEventDto<T> {
    private String id;
    private String name;
    private String title;
    private String category;
    private String status;
    private String message;
    private MessagingEventUserDto user;
    private Instant timestamp;
    private T additionalData;
}
