/*
 * A Spring application event whose source is a news detail. It also carries an EventType and an
 * Instant taken when the event object is constructed, separate from ApplicationEvent's own
 * millisecond timestamp.
 */
package com.brisavio.itserr.marketplace.news.bs.bean;

import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.enums.EventType;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.context.ApplicationEvent;
import org.springframework.lang.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public class NewsApplicationEvent extends ApplicationEvent {
    private final EventType eventType;

    private final Instant eventTimestamp;

    public NewsApplicationEvent(@NonNull OutputNewsDetailDto source, @NonNull EventType eventType) {
        super(source);
        this.eventType = eventType;
        this.eventTimestamp = Instant.now();
    }

    public OutputNewsDetailDto getNews() {
        // The cast holds because the only constructor takes an OutputNewsDetailDto as the source.
        return (OutputNewsDetailDto) getSource();
    }
}
