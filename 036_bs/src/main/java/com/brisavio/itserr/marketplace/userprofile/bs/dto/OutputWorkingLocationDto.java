/*
 * A place as four free-form strings, city, region, country and zip code, with no checks and each
 * possibly null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A working or publication location.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputWorkingLocationDto {

    private String city;
    private String region;
    private String country;
    private String zipCode;
}
