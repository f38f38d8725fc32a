/*
 * Names an expertise by a label UUID plus a display name of at most 100 characters; neither field
 * is required, and null passes the size check.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An area of expertise.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputExpertiseDto {

    private UUID labelId;
    @Size(max = 100, message = "field length must be between {min} and {max}")
    private String displayName;
}
