package com.brisavio.itserr.marketplace.event.bs.messaging.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Additional data of the institutional page service's status-change notification (only the read fields).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionalPageStatusChangeNotificationData {
    private String operationType;
    private Boolean approved;
}
