/*
 * Groups a profile's references as plain DOI strings, which carry no checks, and manual
 * references, which are validated one by one through @Valid.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.Valid;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The references of a profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputReferenceDto {

    private List<String> dois;
    @Valid
    private List<InputManualReferenceDto> manualReferences;
}
