/*
 * Implements NewsMapper by copying fields from a news detail DTO into outgoing messaging objects.
 * The three message bodies are built with builders, while the event object is filled through
 * setters. Every method returns null when given null. The created and updated bodies carry the
 * same four fields, while the deleted body carries only the id.
 */
package com.brisavio.itserr.marketplace.news.bs.mapper;

import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsCreatedMessageBodyDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsDeletedMessageBodyDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsUpdatedMessageBodyDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever NewsMapper is required.
 */
@Component
public class NewsMapperImpl implements NewsMapper {

    public NewsMapperImpl() {
    }

    @Override
    public NewsCreatedMessageBodyDto toNewsCreatedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto) {
        // A null input gives a null result, not an empty body, so callers must check for null.
        if (outputNewsDetailDto == null) {
            return null;
        } else {
            NewsCreatedMessageBodyDto.NewsCreatedMessageBodyDtoBuilder<?, ?> newsCreatedMessageBodyDto = NewsCreatedMessageBodyDto.builder();
            newsCreatedMessageBodyDto.id(outputNewsDetailDto.getId());
            newsCreatedMessageBodyDto.title(outputNewsDetailDto.getTitle());
            newsCreatedMessageBodyDto.creationTime(outputNewsDetailDto.getCreationTime());
            newsCreatedMessageBodyDto.updateTime(outputNewsDetailDto.getUpdateTime());
            return newsCreatedMessageBodyDto.build();
        }
    }

    @Override
    public NewsUpdatedMessageBodyDto toNewsUpdatedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto) {
        if (outputNewsDetailDto == null) {
            return null;
        } else {
            // Copies exactly the same fields as the created variant, so the two bodies differ only
            // in their type.
            NewsUpdatedMessageBodyDto.NewsUpdatedMessageBodyDtoBuilder<?, ?> newsUpdatedMessageBodyDto = NewsUpdatedMessageBodyDto.builder();
            newsUpdatedMessageBodyDto.id(outputNewsDetailDto.getId());
            newsUpdatedMessageBodyDto.title(outputNewsDetailDto.getTitle());
            newsUpdatedMessageBodyDto.creationTime(outputNewsDetailDto.getCreationTime());
            newsUpdatedMessageBodyDto.updateTime(outputNewsDetailDto.getUpdateTime());
            return newsUpdatedMessageBodyDto.build();
        }
    }

    @Override
    public NewsDeletedMessageBodyDto toNewsDeletedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto) {
        if (outputNewsDetailDto == null) {
            return null;
        } else {
            // A deletion message needs only the id, so the title and timestamps are not copied.
            NewsDeletedMessageBodyDto.NewsDeletedMessageBodyDtoBuilder<?, ?> newsDeletedMessageBodyDto = NewsDeletedMessageBodyDto.builder();
            newsDeletedMessageBodyDto.id(outputNewsDetailDto.getId());
            return newsDeletedMessageBodyDto.build();
        }
    }

    @Override
    public MessagingEventDto<NewsMessagingAdditionalDataDto> toMessagingEventDto(OutputNewsDetailDto outputNewsDetailDto) {
        if (outputNewsDetailDto == null) {
            return null;
        }
        // Name, status, timestamp, user, message and additionalData are ignored in NewsMapper and
        // stay at the event's defaults here.
        MessagingEventDto<NewsMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<>();
        messagingEventDto.setCategory(outputNewsDetailDto.getNewsType());
        // The null check keeps toString from failing. A null id leaves the event id unset, and any
        // other UUID is copied as its text form.
        if (outputNewsDetailDto.getId() != null) {
            messagingEventDto.setId(outputNewsDetailDto.getId().toString());
        }
        messagingEventDto.setTitle(outputNewsDetailDto.getTitle());
        return messagingEventDto;
    }
}
