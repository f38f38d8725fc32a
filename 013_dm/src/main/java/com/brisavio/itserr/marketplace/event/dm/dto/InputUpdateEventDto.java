/*
 * Request body that replaces an event's data: title, link, type, content, tags, institutional
 * pages, image, timezone, conductors and schedules. Text lengths are bounded by DomainConstants.
 * Valid cascades into the nested DTOs, so their own constraints also run when the body is
 * validated.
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
@AllArgsConstructor
@SuperBuilder
@Schema(name = "InputUpdateEventDto", description = "DTO for updating event")
public class InputUpdateEventDto {

    /**
     * NotBlank and the MEDIUM_TEXT_LENGTH bound both apply; apart from timezone, this is the only
     * text field that must be present.
     */
    @NotBlank
    @Size(max = DomainConstants.MEDIUM_TEXT_LENGTH)
    @Schema(description = "The title of the event")
    private String title;

    @Size(max = DomainConstants.LINK_TEXT_LENGTH)
    @Schema(description = "The link for the event")
    private String eventLink;

    @Size(max = DomainConstants.ENUM_FIELD_LENGTH)
    @Schema(description = "The type of event")
    private String eventType;

    @Size(max = DomainConstants.LONG_TEXT_LENGTH)
    @Schema(description = "The content of the event")
    private String content;

    /**
     * Tags have no limit on their count and no per-tag length limit at this level.
     */
    @Schema(description = "List of tags associated with the event")
    private List<String> tags;

    @Valid
    @Schema(description = "List of institutional pages")
    private List<InputInstitutionalPageDto> institutionalPages;

    @Valid
    @Schema(description = "The image for the event")
    private InputImageDto image;

    /**
     * Only NotBlank applies, so the string's form as a zone is not checked at field level.
     */
    @NotBlank
    @Schema(description = "The timezone for the event")
    private String timezone;

    /**
     * NotEmpty rejects both null and an empty list, so an update must keep at least one conductor,
     * and likewise at least one schedule below.
     */
    @Valid
    @NotEmpty
    @Schema(description = "The event conductors")
    private List<InputEventConductorDto> eventConductors;

    @Valid
    @NotEmpty
    @Schema(description = "The event schedules")
    private List<InputScheduleDto> schedules;
}
