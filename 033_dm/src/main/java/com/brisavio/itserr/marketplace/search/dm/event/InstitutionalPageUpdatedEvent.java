/*
 * Specialises the generic update event for institutional pages and decides whether a change counts
 * as a minimal update.
 */
package com.brisavio.itserr.marketplace.search.dm.event;

import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;

import java.util.Objects;

public class InstitutionalPageUpdatedEvent extends DocumentUpdatedEvent<InstitutionalPage> {
    public InstitutionalPageUpdatedEvent(InstitutionalPage source, InstitutionalPage oldInstitutionalPage) {
        super(source, oldInstitutionalPage);
    }

    /**
     * True when the name differs between new and old page, or when no old page exists; an
     * unchanged name gives false, whatever else changed.
     */
    public boolean isInstitutionalPageMinimalUpdated() {
        return getOldDocument()
                .map(institutionalPage -> !Objects.equals(getDocument().getName(), institutionalPage.getName())).orElse(true);
    }
}
