/*
 * Converts incoming messaging events into discussion DTOs, and turns discussions and threads back
 * into outgoing messaging events. MapStruct generates the implementation as a Spring bean. The
 * generated code calls the default methods below through their @Named qualifiers. toDiscussionDTO
 * builds a new discussion from an event and its payload. toDiscussionThreadDetails merges a
 * thread, its discussion and the users to notify. The two toMessagingEventDto overloads build
 * event envelopes from thread details or from a discussion.
 */
package com.brisavio.itserr.marketplace.discussion.bs.mapper;

import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionThreadDetails;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.dto.DiscussionMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.dto.DiscussionThreadMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import io.micrometer.common.util.StringUtils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Set;
import java.util.UUID;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Named;

@Mapper(componentModel = "spring")
public interface EventToDiscussionMapper {

    /**
     * The whole event goes to mapTitle so it can read both title and name. createdAt is stamped
     * with the current time rather than copied from the event. Visibility becomes "public" when
     * the payload gives none. The event id string becomes resourceId through stringToUuid.
     */
    @Mapping(source = ".", target = "title", qualifiedByName = "mapTitle")
    @Mapping(source = "additionalData.content", target = "content")
    @Mapping(source = "user.username", target = "createdBy")
    @Mapping(source = "id", target = "resourceId", qualifiedByName = "stringToUuid")
    @Mapping(source = "additionalData.imageUrl", target = "url")
    @Mapping(source = "additionalData.visibility", target = "visibility", defaultValue = "public")
    @Mapping(expression = "java(java.time.Instant.now())", target ="createdAt")
    @Mapping(ignore = true, target = "resourceType")
    @Mapping(ignore = true, target = "id")
    @Mapping(ignore = true, target = "threads")
    @Mapping(ignore = true, target = "reactions")
    @Mapping(ignore = true, target = "reactionCounts")
    @Mapping(ignore = true, target = "userInfoDTO")
    @Mapping(ignore = true, target = "threadsCount")
    @Mapping(ignore = true, target = "updatedBy")
    @Mapping(ignore = true, target = "updatedAt")
    DiscussionDTO toDiscussionDTO(MessagingEventDto<DiscussionMessagingAdditionalDataDto> event);


    // Falls back to the event name when the title is blank
    @Named("mapTitle")
    default String mapTitle(MessagingEventDto<DiscussionMessagingAdditionalDataDto> dto) {
        // isBlank treats null, empty and whitespace-only titles alike, so a title of "  " with
        // name "X" yields "X". The name is returned without any check of its own.
        if (StringUtils.isBlank(dto.getTitle())) {
            return dto.getName();
        }
        return dto.getTitle();
    }
    /**
     * The name is always the constant "Discussion Thread". The thread's createdAt is converted
     * through localDateTimeToInstant, so it is read as UTC.
     */
    @Mapping(source = "thread.id", target = "id")
    @Mapping(source = "thread.createdAt", target = "timestamp", qualifiedByName = "localDateTimeToInstant")
    @Mapping(source = "discussion.id", target = "discussionId")
    @Mapping(source = "discussion.title", target = "discussionTitle")
    @Mapping(source = "discussion.resourceId", target = "discussionResourceId")
    @Mapping(source = "discussion.resourceType", target = "discussionResourceType")
    @Mapping(constant = "Discussion Thread", target = "name")
    DiscussionThreadDetails toDiscussionThreadDetails(ThreadDTO thread, DiscussionDTO discussion, Set<String> usersToNotify);


    /**
     * Only discussionTitle is renamed, to title. Other same-named fields are matched by MapStruct,
     * and the listed envelope fields, including additionalData, stay unset here.
     */
    @Mapping(source = "discussionTitle", target = "title")
    @Mapping(target = "category", ignore = true)
    @Mapping(target = "user", ignore = true)
    @Mapping(target = "message", ignore = true)
    @Mapping(target = "status", ignore = true)
    @Mapping(target = "additionalData", ignore = true)
    MessagingEventDto<DiscussionThreadMessagingAdditionalDataDto> toMessagingEventDto(DiscussionThreadDetails threadDetails);


    /**
     * resourceType becomes category. Name, timestamp and additionalData stay unset, so the
     * envelope carries only the category and fields with matching names.
     */
    @Mapping(target = "category", source = "resourceType")
    @Mapping(target = "user", ignore = true)
    @Mapping(target = "name", ignore = true)
    @Mapping(target = "timestamp", ignore = true)
    @Mapping(target = "message", ignore = true)
    @Mapping(target = "status", ignore = true)
    @Mapping(target = "additionalData", ignore = true)
    MessagingEventDto<DiscussionMessagingAdditionalDataDto> toMessagingEventDto(DiscussionDTO discussionDto);

    @Named("localDateTimeToInstant")
    default Instant localDateTimeToInstant(LocalDateTime localDateTime) {
        // LocalDateTime has no zone, so it is pinned to UTC; for example, 10:00 becomes the
        // instant 10:00Z. A null input returns null.
        return localDateTime != null ? localDateTime.atZone(ZoneId.of("UTC")).toInstant() : null;
    }


    @Named("stringToUuid")
    default UUID stringToUuid(String id) {
        // Null stays null. Any other value must be a valid UUID string, or UUID.fromString throws
        // IllegalArgumentException and the whole mapping fails.
        return id != null ? UUID.fromString(id) : null;
    }


}
