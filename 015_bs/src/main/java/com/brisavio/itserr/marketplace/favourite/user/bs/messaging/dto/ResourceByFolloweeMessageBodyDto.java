package com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A resource created by a followed user: the resource's event, with the followee and the users to
 * notify (its followers) in the additional data.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ResourceByFolloweeMessageBodyDto extends MessagingEventDto<ResourceByFolloweeMessageBodyDto.AdditionalData> {

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AdditionalData {
        private String itemContext;
        private UUID followeeId;
        private String followeeUsername;
        private String followeeName;
        private List<String> notifyUserIds;
        private Boolean resolveUri;
    }
}
