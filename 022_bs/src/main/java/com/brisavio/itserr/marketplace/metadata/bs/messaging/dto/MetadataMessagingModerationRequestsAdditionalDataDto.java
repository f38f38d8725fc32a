package com.brisavio.itserr.marketplace.metadata.bs.messaging.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The additional data of a moderation request, sent to the moderators.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MetadataMessagingModerationRequestsAdditionalDataDto extends MetadataMessagingAdditionalDataDto {

    private boolean resolveUri;
}
