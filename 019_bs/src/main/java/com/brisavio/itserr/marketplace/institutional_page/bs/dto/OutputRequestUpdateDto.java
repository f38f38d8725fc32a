/*
 * Answer to a request to start editing a page: whether the caller got the update lock and which
 * user holds it. The service relays it as the data manager returns it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputRequestUpdateDto", description = "Output DTO of a request-update operation")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputRequestUpdateDto {
    @Schema(description = "Whether the lock for update has been obtained", example = "true")
    private Boolean updateLockObtained;
    @Schema(description = "The user who is currently updating the institutional page")
    private UUID updateLockedBy;
}
