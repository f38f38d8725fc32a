/*
 * Request body for creating an event, as posted by EventDmClient.createEvent. Bean Validation
 * annotations mark which fields are required and cap text lengths, and @Valid carries these checks
 * into the nested conductor, schedule, institutional page and image DTOs.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.Size;

import java.util.List;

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
@SuperBuilder
@AllArgsConstructor
@Schema(name = "InputCreateEventDto", description = "DTO for creating event")
public class InputCreateEventDto {

    @Schema(description = "The title of the event", example = "Annual Tech Conference 2025")
    @NotBlank
    @Size(max = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String title;

    @Schema(description = "The link for the event", example = "https://meeting.example.com/test123")
    @Size(max = DomainConstants.LINK_TEXT_LENGTH)
    private String eventLink;

    @Schema(description = "The type of event", example = "webinar")
    @Size(max = DomainConstants.ENUM_FIELD_LENGTH)
    private String eventType;

    @Schema(description = "The content of the event", example = "Join us for the biggest tech conference of the year...")
    @Size(max = DomainConstants.LONG_TEXT_LENGTH)
    private String content;

    /**
     * Tags carry no constraints, so null, an empty list and empty strings all pass validation.
     */
    @Schema(description = "List of tags associated with the event", example = "[\"technology\", \"conference\", \"innovation\"]")
    private List<String> tags;

    @Valid
    @Schema(description = "List of institutional pages")
    private List<InputInstitutionalPageDto> institutionalPages;

    @Schema(description = "The image for the event")
    @Valid
    private InputImageDto image;

    @Schema(description = "The timezone for the event", example = "Europe/Rome")
    @NotBlank
    private String timezone;

    @Schema(description = "The event conductors")
    @Valid
    @NotEmpty
    private List<InputEventConductorDto> eventConductors;

    @Schema(description = "The event schedules")
    @Valid
    @NotEmpty
    private List<InputScheduleDto> schedules;
}
