/*
 * Full event view returned by the domain API. It nests schedules with their programs, plus
 * conductors, institutional pages, image and subscriptions. Which nested collections are filled
 * depends on the associations requested, as EventApi's findAll describes. Planner and maintainer
 * appear only as ids, and there is a caller-specific subscription flag.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@Schema(name = "OutputEventDto", description = "DTO representing a event in responses")
public class OutputEventDto {

    @Schema(description = "The id of the event")
    private UUID id;

    @Schema(description = "The title")
    private String title;

    @Schema(description = "The link for the event")
    private String eventLink;

    @Schema(description = "The type of event")
    private String eventType;

    @Schema(description = "The content")
    private String content;

    @Schema(description = "The tags")
    private List<String> tags;

    @Schema(description = "The linked institutional pages")
    private List<OutputInstitutionalPageDto> institutionalPages;

    @Schema(description = "The image")
    private OutputImageDto image;

    @Schema(description = "The timezone")
    private String timezone;

    /**
     * Neither startDate nor endDate appears in InputUpdateEventDto. For schedules on two different
     * days, startDate holds the earlier day and endDate the later one.
     */
    @Schema(description = "The first day, derived from the schedules")
    private LocalDate startDate;

    @Schema(description = "The last day, derived from the schedules")
    private LocalDate endDate;

    @Schema(description = "The event conductors")
    private List<OutputEventConductorDto> eventConductors;

    @Schema(description = "The schedules")
    private List<OutputScheduleDto> schedules;

    @Schema(description = "The subscribed participants")
    private List<OutputSubscribedParticipantDto> subscribedParticipants;

    /**
     * A separate Integer that this class does not compute from subscribedParticipants; it stays
     * null unless set.
     */
    @Schema(description = "The number of subscribed participants")
    private Integer subscribedParticipantsCount;

    /**
     * Only ids are held for the planner and maintainer; the business-layer OutputUserProfileDto
     * carries their user details.
     */
    @Schema(description = "The id of the event planner")
    private UUID eventPlannerId;

    @Schema(description = "The id of the maintainer")
    private UUID maintainerId;

    /**
     * Depends on the caller, so the same event can return different values to different users.
     */
    @Schema(description = "Whether the caller is subscribed")
    private Boolean subscribed;

    /**
     * Instant marks a point on the UTC timeline, independent of the event's timezone string.
     */
    @Schema(description = "The creation time")
    private Instant creationTime;

    @Schema(description = "The update time")
    private Instant updateTime;
}
