/*
 * Defines the event body for a created export request, putting the source type and the three
 * tokens into the generic event's additional data.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.messaging.dto;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The message of a created export request, carrying the caller's and the Zenodo tokens.
 */
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ExportRequestCreatedMessageBodyDto extends MessagingEventDto<ExportRequestCreatedMessageBodyDto.AdditionalData> {

    /**
     * Lombok gives this class a builder, plus the no-argument constructor and setters that
     * bean-style deserialization needs.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AdditionalData {
        private String sourceType;
        private String d4sJwtToken;
        private String zenodoJwtToken;
        private String zenodoJwtRefreshToken;
    }

}
