package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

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

    @Size(max = 255, message = "Field length must be between {min} and {max}")
    private String message;
}
