package com.brisavio.itserr.marketplace.search.dm.service;

import org.springframework.lang.NonNull;

public interface DocumentService<I, R> {

    @NonNull
    R upsertDocument(@NonNull I document);

    @NonNull
    R getDocument(@NonNull String id);

    void deleteDocument(@NonNull String id);

    void deleteAll();

}
