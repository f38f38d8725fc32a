/*
 * Request body for a join request, holding only an optional message.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputSubmitJoinRequestDto", description = "Input DTO for asking to join an institutionalPage")
public class InputSubmitJoinRequestDto {

    /**
     * A null message is valid; since min defaults to 0, the error text reads "between 0 and" the
     * maximum.
     */
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String message;
}
