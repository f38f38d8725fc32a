package com.brisavio.itserr.marketplace.news.bs.mapper;

import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsCreatedMessageBodyDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsDeletedMessageBodyDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsUpdatedMessageBodyDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * MapStruct mapper interface for converting {@link OutputNewsDetailDto} into messaging DTOs.
 *
 * <p>This mapper transforms news details into the created, updated and deleted message bodies
 * and into the generic messaging event.</p>
 *
 * <p>This interface is annotated with {@link Mapper} and uses {@link MapperConfiguration} as
 * its configuration class, which integrates it with Spring (via its component model
 * configuration).</p>
 *
 * @see OutputNewsDetailDto
 */
@Mapper(config = MapperConfiguration.class)
public interface NewsMapper {

    /**
     * Copies id, title, creation time and update time into the created message body.
     */
    NewsCreatedMessageBodyDto toNewsCreatedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto);

    NewsUpdatedMessageBodyDto toNewsUpdatedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto);

    /**
     * The deleted body carries only the news id.
     */
    NewsDeletedMessageBodyDto toNewsDeletedMessageBodyDto(OutputNewsDetailDto outputNewsDetailDto);

    /**
     * Only category (taken from newsType), id and title are filled. Every ignored target is left
     * unset, so callers must supply name, status, timestamp, user, message and additional data
     * themselves.
     */
    @Mappings({
            @Mapping(target = "name", ignore = true),
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "category", source = "outputNewsDetailDto.newsType"),
            @Mapping(target = "timestamp", ignore = true),
            @Mapping(target = "user", ignore = true),
            @Mapping(target = "message", ignore = true),
            @Mapping(target = "additionalData", ignore = true)})
    MessagingEventDto<NewsMessagingAdditionalDataDto> toMessagingEventDto(
            OutputNewsDetailDto outputNewsDetailDto);
}
