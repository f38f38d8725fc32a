/*
 * Holds the data for an institutional page status change notification; Lombok generates accessors,
 * equality and a builder to assemble it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.messaging.data;

import com.brisavio.itserr.marketplace.institutional_page.bs.enums.OperationType;

import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InstitutionalPageStatusChangeNotificationData {

    /**
     * Boxed Boolean, so it stays null if the builder never sets it; resolveUri, a primitive,
     * defaults to false instead.
     */
    private Boolean   approved;

    private OperationType operationType;


    private String message;

    private Boolean published;

    private List<UUID> currentWpLeaders;
    private List<UUID> currentMembers;
    private UUID maintainer;

    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;

    private List<UUID> notifyUserIds;

    /**
     * Whether the URI should be resolved
     */
    private boolean resolveUri;
}
