/*
 * Request body naming the user to invite; @NotNull rejects a missing id.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InputInviteUserDto {
    @NotNull
    private UUID userId;
}
