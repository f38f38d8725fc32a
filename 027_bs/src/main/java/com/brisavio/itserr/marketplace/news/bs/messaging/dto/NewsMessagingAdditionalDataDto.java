package com.brisavio.itserr.marketplace.news.bs.messaging.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The additional data of a news event: none for an update or a delete, written as {}.
 */
@Data
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewsMessagingAdditionalDataDto {
}
