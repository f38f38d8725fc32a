/*
 * Request body naming the other participant of a direct conversation; the first participant comes
 * from the token.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.dto;

import jakarta.validation.constraints.NotNull;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
public class InputCreateDirectConversationDto {
    @NotNull
    private UUID user2Id;
}
