package com.brisavio.itserr.marketplace.metadata.bs.messaging.dto;

import java.util.UUID;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * The additional data of an approval or rejection, sent to the metadata's creator.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MetadataMessagingStatusAdditionalDataDto extends MetadataMessagingAdditionalDataDto {

    private String content;
    private UUID creatorId;
    private boolean resolveUri;
}
