package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Data Transfer Object representing a user's expertise input.
 * <p>
 * This DTO is intended to capture relevant information such as the label ID and display name.
 * </p>
 * <p>
 * It includes validation for the field length to ensure the data is within the defined limits.
 * </p>
 */
@Data
@AllArgsConstructor
@Builder
@Schema(
        name = "InputExpertiseDto",
        description = "Data Transfer Object representing a user's expertise input")
public class InputExpertiseDto {

    /**
     * Unique identifier of the label.
     * <p>
     * This is the ID associated with a specific expertise or skill.
     * </p>
     */
    @Schema(
            description = "Unique identifier of the label",
            example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID labelId;

    /**
     * Display name of the expertise (e.g., skill name).
     * <p>
     * This field is the name or description of the expertise that the user wishes to input.
     * </p>
     * <p>
     * The display name has a maximum length of 100 characters.
     * </p>
     */
    @Schema(
            description = "Display name of the expertise (e.g., skill name)",
            example = "Java Development")
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String displayName;

}
