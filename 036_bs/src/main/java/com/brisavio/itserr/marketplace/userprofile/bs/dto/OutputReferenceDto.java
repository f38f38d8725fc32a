/*
 * Groups a response's references into two lists: DOI strings and manually entered reference
 * entries. A no-argument constructor sits beside the builder, so an instance can also be filled
 * through setters, and either list may stay null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "OutputReferenceDto",
        description = "DTO representing a reference in responses"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class OutputReferenceDto {

    @Schema(
            description = "DOI", example = "[\"10.1000/xyz123\", \"10.1000/xyz124\"]"
    )
    private List<String> dois;

    @Schema(description = "manual references")
    private List<OutputManualReferenceDto> manualReferences;

}
