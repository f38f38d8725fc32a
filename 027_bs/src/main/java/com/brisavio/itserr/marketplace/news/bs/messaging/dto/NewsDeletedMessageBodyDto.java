/*
 * Lombok data holder with an inheritable builder; it holds nothing but the deleted news' id.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging.dto;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class NewsDeletedMessageBodyDto {

    private UUID id;
}
