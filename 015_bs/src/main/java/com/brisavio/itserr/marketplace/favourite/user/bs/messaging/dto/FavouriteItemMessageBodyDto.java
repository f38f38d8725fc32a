package com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * A favourite created, updated or deleted: id = the favourite's id, category = its context
 * (e.g. CATALOG), user = who made it; the item in the additional data.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FavouriteItemMessageBodyDto extends MessagingEventDto<FavouriteItemMessageBodyDto.AdditionalData> {

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AdditionalData {
        private String itemContext;
        private String subContext;
        private String itemId;
        private boolean followed;
    }
}
