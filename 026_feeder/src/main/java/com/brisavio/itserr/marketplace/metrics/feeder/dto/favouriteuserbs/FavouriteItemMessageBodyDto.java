package com.brisavio.itserr.marketplace.metrics.feeder.dto.favouriteuserbs;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A favourite created, updated or deleted, as favourite-user-bs publishes it: category = the
 * favourite's context (CATALOG for catalog items).
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FavouriteItemMessageBodyDto extends MessagingEventDto<FavouriteItemMessageBodyDto.AdditionalData> {

    @Data
    @NoArgsConstructor
    public static class AdditionalData {
        private String itemId;
    }
}
