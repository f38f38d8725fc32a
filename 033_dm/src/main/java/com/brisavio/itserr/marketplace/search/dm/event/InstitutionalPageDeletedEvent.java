/*
 * Announces removal of an institutional page through Spring's event mechanism, with the removed
 * page held as the event source and returned by getDocument.
 */
package com.brisavio.itserr.marketplace.search.dm.event;

import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;

import org.springframework.context.ApplicationEvent;

public class InstitutionalPageDeletedEvent extends ApplicationEvent {
    public InstitutionalPageDeletedEvent(InstitutionalPage institutionalPage) {
        super(institutionalPage);
    }

    public InstitutionalPage getDocument() {
        return (InstitutionalPage) source;
    }
}
