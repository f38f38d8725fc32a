package com.brisavio.itserr.marketplace.metadata.bs.messaging.dto;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The additional data of a metadata event: the users to notify.
 */
@Data
@NoArgsConstructor
public class MetadataMessagingAdditionalDataDto {

    private List<String> notifyUserIds;
}
