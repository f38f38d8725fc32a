/*
 * Lombok data holder with getters, setters, an empty constructor and an inheritable builder, for a
 * created news' id, title and times.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging.dto;

import java.time.Instant;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class NewsCreatedMessageBodyDto {

    private UUID id;
    private String title;
    private Instant creationTime;
    private Instant updateTime;
}
