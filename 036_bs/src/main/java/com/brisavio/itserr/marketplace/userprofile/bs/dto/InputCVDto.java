/*
 * Describes an uploaded CV file by location, name and size, with the two strings capped at 255
 * characters when validated.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The CV file of a profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputCVDto {

    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String fileUrl;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String filename;
    /**
     * A primitive long, so an absent size reads as 0.
     */
    private long size;
}
