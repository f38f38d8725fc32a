/*
 * Carries a changed document as the event source together with its previous state, so listeners
 * can compare the two; a null previous state comes back as an empty Optional.
 */
package com.brisavio.itserr.marketplace.search.dm.event;

import java.util.Optional;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

public class DocumentUpdatedEvent<T> extends ApplicationEvent {
    private final T oldDocument;

    public DocumentUpdatedEvent(T source, T oldDocument) {
        super(source);
        this.oldDocument = oldDocument;
    }

    @NonNull
    public T getDocument() {
        return (T) this.source;
    }

    @NonNull
    public Optional<T> getOldDocument() {
        return Optional.ofNullable(oldDocument);
    }
}
