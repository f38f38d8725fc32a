/*
 * These methods take the output news detail rather than an event wrapper. DefaultResourceProducer
 * sends that detail unchanged, with one configured type for each kind of change.
 */
package com.brisavio.itserr.marketplace.news.bs.messaging;

import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;

import org.springframework.lang.NonNull;

/**
 * Publishes the news themselves on the resource stream.
 */
public interface ResourceProducer {

    void publishCreatedResource(@NonNull OutputNewsDetailDto news);

    void publishUpdatedResource(@NonNull OutputNewsDetailDto news);

    void publishDeletedResource(@NonNull OutputNewsDetailDto news);
}
